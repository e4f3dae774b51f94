// Stand-in for the platform's qty prop.
package kd.bos.entity.property;

public class QtyProp extends FieldProp {
}
