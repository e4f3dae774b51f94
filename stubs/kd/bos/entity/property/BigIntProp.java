// Stand-in for the platform's big int prop.
package kd.bos.entity.property;

public class BigIntProp extends FieldProp {
}
