// Stand-in for the platform's text field.
package kd.bos.metadata.entity.commonfield;

public class TextField extends Field<kd.bos.entity.property.TextProp> {
}
