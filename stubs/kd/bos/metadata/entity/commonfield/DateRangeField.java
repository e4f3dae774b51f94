// Stand-in for the platform's date range field.
package kd.bos.metadata.entity.commonfield;

public class DateRangeField extends Field<kd.bos.entity.property.DateTimeProp> {
}
