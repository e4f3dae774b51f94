// Stand-in for the platform's expression evaluator (evaluation comes with the formula parsing job).
package kd.bos.entity.formula;

import java.util.Map;

import kd.bos.entity.validate.ValidateExpressionContext;

public class CalcExprParser {
    private CalcExprParser() {
    }

    public static Object getExpressionValue(BOSExpression expr, ValidateExpressionContext context, Map<String, Object> funcLib) {
        throw new UnsupportedOperationException("not yet: Filter operators, filter conditions and form metadata utilities");
    }
}
