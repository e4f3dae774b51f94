// Stand-in for the platform's ref prop.
package kd.bos.entity.property;

public class RefProp extends FieldProp {
}
