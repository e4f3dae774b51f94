// Stand-in for the platform's amount prop.
package kd.bos.entity.property;

public class AmountProp extends FieldProp {
}
