// Stand-in for the platform's mul combo prop.
package kd.bos.entity.property;

public class MulComboProp extends ComboProp {
}
