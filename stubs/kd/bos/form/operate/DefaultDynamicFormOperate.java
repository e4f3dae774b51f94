// Stand-in for the platform's default form operation, the base of operations declared on a form.
package kd.bos.form.operate;

import kd.bos.entity.operate.result.OperationResult;

public class DefaultDynamicFormOperate extends FormOperate {
    /** An operation with no work of its own is done at once; its result holds nothing. */
    @Override
    public OperationResult invokeOperation() {
        return new OperationResult();
    }
}
