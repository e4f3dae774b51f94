// Stand-in for the platform's date time field.
package kd.bos.metadata.entity.commonfield;

public class DateTimeField extends Field<kd.bos.entity.property.DateTimeProp> {
}
