// Stand-in for the platform's modify date prop.
package kd.bos.entity.property;

public class ModifyDateProp extends DateTimeProp {
}
