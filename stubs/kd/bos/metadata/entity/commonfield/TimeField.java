// Stand-in for the platform's time field.
package kd.bos.metadata.entity.commonfield;

public class TimeField extends Field<kd.bos.entity.property.TimeProp> {
}
