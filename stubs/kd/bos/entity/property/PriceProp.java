// Stand-in for the platform's price prop.
package kd.bos.entity.property;

public class PriceProp extends FieldProp {
}
