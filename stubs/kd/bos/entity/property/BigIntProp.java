// Stand-in for the platform's big integer field property (only tested with instanceof here).
package kd.bos.entity.property;

public class BigIntProp extends FieldProp {
}
