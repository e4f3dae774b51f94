// Stand-in for the platform's time-of-day field property (only tested with instanceof here).
package kd.bos.entity.property;

public class TimeProp extends FieldProp {
}
