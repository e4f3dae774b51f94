// Stand-in for the platform's default form operation, the base of operations declared on a form.
package kd.bos.form.operate;

import kd.bos.entity.operate.result.OperationResult;

public class DefaultDynamicFormOperate extends FormOperate {
    @Override
    public OperationResult invokeOperation() {
        throw new UnsupportedOperationException("not yet: Form layouts, runtime controls and field edits");
    }
}
