// Stand-in for the platform's context in which a validator's condition is evaluated: the current row and the validation run.
package kd.bos.entity.validate;

import kd.bos.entity.formula.RowDataModel;

public class ValidateExpressionContext {
    private final RowDataModel rowDataModel;
    private final ValidateContext validateContext;

    public ValidateExpressionContext(RowDataModel rowDataModel, ValidateContext validateContext) {
        this.rowDataModel = rowDataModel;
        this.validateContext = validateContext;
    }

    public RowDataModel getRowDataModel() {
        return rowDataModel;
    }
}
