// Stand-in for the platform's time prop.
package kd.bos.entity.property;

public class TimeProp extends FieldProp {
}
