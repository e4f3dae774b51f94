// Stand-in for the platform's combo field.
package kd.bos.metadata.entity.commonfield;

public class ComboField extends Field<kd.bos.entity.property.ComboProp> {
}
