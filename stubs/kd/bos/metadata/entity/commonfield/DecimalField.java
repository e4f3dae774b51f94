// Stand-in for the platform's decimal field.
package kd.bos.metadata.entity.commonfield;

public class DecimalField extends Field<kd.bos.entity.property.DecimalProp> {
}
