// Stand-in for the platform's big int field.
package kd.bos.metadata.entity.commonfield;

public class BigIntField extends Field<kd.bos.entity.property.BigIntProp> {
}
