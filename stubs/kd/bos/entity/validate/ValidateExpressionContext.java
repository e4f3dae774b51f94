// Stand-in for the platform's context in which a validator's condition is evaluated: the current row.
package kd.bos.entity.validate;

import kd.bos.entity.formula.RowDataModel;

public class ValidateExpressionContext {
    private final RowDataModel rowDataModel;

    /** A condition reads the current row only (no functions of the run) here. */
    public ValidateExpressionContext(RowDataModel rowDataModel, ValidateContext validateContext) {
        this.rowDataModel = rowDataModel;
    }

    public RowDataModel getRowDataModel() {
        return rowDataModel;
    }
}
