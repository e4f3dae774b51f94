// Stand-in for the platform's long prop.
package kd.bos.entity.property;

public class LongProp extends FieldProp {
}
