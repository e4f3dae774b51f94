// Stand-in for the platform's price field property (only tested with instanceof here).
package kd.bos.entity.property;

public class PriceProp extends FieldProp {
}
