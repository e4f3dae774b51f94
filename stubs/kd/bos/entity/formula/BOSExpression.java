// Stand-in for the platform's expression: the text of a condition or formula.
package kd.bos.entity.formula;

public class BOSExpression {
    private final String expr;

    public BOSExpression(String expr) {
        this.expr = expr;
    }

    public String getExpr() {
        return expr;
    }
}
