/*
 * Form operation that tells the client to run "openrelationform" on the control whose key is taken
 * from the operation's "entryId" parameter, passing an empty argument and returning no result
 * object.
 */
package kd.bos.nocode.ext.formop;

import kd.bos.entity.operate.result.OperationResult;
import kd.bos.form.IClientViewProxy;
import kd.bos.form.operate.DefaultDynamicFormOperate;

/**
 * @Description 选择单据
 *
 *
 */
public class NoCodeSelectEntry extends DefaultDynamicFormOperate {

    @Override
    public OperationResult invokeOperation() {
        IClientViewProxy clientViewService = this.getView().getService(IClientViewProxy.class);
        String key = (String) this.getParameter().get("entryId");
        clientViewService.invokeControlMethod(key, "openrelationform", "");
        return null;
    }
}
