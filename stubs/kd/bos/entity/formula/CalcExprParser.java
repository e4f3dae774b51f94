// Stand-in for the platform's expression evaluator: a condition expression, read as a query filter, tested on the current row of the context.
package kd.bos.entity.formula;

import java.util.Map;

import kd.bos.entity.validate.ValidateExpressionContext;
import kd.bos.orm.query.QFilter;

public class CalcExprParser {
    private CalcExprParser() {
    }

    /** Whether the current row meets the condition; the stand-in reads conditions only, with no functions of the library. */
    public static Object getExpressionValue(BOSExpression expr, ValidateExpressionContext context, Map<String, Object> funcLib) {
        return QFilter.parse(expr.getExpr()).test(context.getRowDataModel()::getValue);
    }
}
