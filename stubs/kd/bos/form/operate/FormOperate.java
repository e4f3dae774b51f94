// Stand-in for the platform's form operation: runs on a view with its parameters.
package kd.bos.form.operate;

import java.util.HashMap;
import java.util.Map;

import kd.bos.entity.operate.result.OperationResult;
import kd.bos.form.IFormView;

public abstract class FormOperate {
    private IFormView view;
    private final Map<String, Object> parameter = new HashMap<>();

    public IFormView getView() {
        return view;
    }

    public void setView(IFormView view) {
        this.view = view;
    }

    /** The operation's parameters, as its metadata and caller set them. */
    public Map<String, Object> getParameter() {
        return parameter;
    }

    public abstract OperationResult invokeOperation();
}
