// Stand-in for the platform's boolean prop.
package kd.bos.entity.property;

public class BooleanProp extends FieldProp {
}
