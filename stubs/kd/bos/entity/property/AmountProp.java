// Stand-in for the platform's amount field property (only tested with instanceof here).
package kd.bos.entity.property;

public class AmountProp extends FieldProp {
}
