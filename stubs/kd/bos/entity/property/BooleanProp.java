// Stand-in for the platform's check box (boolean) field property (only tested with instanceof here).
package kd.bos.entity.property;

public class BooleanProp extends FieldProp {
}
