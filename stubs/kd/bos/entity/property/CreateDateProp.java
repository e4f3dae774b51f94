// Stand-in for the platform's create date prop.
package kd.bos.entity.property;

public class CreateDateProp extends DateTimeProp {
}
