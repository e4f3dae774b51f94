// Stand-in for the platform's modification date property: a date-time property the platform fills on save.
package kd.bos.entity.property;

public class ModifyDateProp extends DateTimeProp {
}
