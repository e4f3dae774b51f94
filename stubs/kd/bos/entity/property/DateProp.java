// Stand-in for the platform's date prop.
package kd.bos.entity.property;

public class DateProp extends DateTimeProp {
}
