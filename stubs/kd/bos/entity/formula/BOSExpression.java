// Stand-in for the platform's bosexpression.
package kd.bos.entity.formula;

public class BOSExpression {
}
