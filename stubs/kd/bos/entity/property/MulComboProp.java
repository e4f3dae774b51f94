// Stand-in for the platform's multi-select combo property (values joined by commas).
package kd.bos.entity.property;

public class MulComboProp extends ComboProp {
}
