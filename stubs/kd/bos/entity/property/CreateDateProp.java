// Stand-in for the platform's creation date property: a date-time property the platform fills on insert.
package kd.bos.entity.property;

public class CreateDateProp extends DateTimeProp {
}
