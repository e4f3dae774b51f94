// Stand-in for the platform's quantity field property (only tested with instanceof here).
package kd.bos.entity.property;

public class QtyProp extends FieldProp {
}
