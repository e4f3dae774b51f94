// Stand-in for the platform's date-only property (only tested with instanceof here).
package kd.bos.entity.property;

public class DateProp extends DateTimeProp {
}
