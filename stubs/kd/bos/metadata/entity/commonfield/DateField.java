// Stand-in for the platform's designer date field: a date-time field (its class name is the date property's field type here).
package kd.bos.metadata.entity.commonfield;

public class DateField extends DateTimeField {
}
