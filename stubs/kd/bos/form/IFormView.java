// Stand-in for the platform's runtime form view: its model, page cache, controls, show parameter and services, and what it shows the user.
package kd.bos.form;

import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.form.control.Control;

public interface IFormView {
    <T> T getService(Class<T> type);

    IDataModel getModel();

    FormShowParameter getFormShowParameter();

    String getPageId();

    IFormView getParentView();

    IPageCache getPageCache();

    Control getControl(String key);

    String getEntityId();

    OperationResult invokeOperation(String operationKey);

    void setReturnData(Object returnData);

    void showForm(FormShowParameter parameter);

    void showErrorNotification(String message);

    void showSuccessNotification(String message);

    void showTipNotification(String message);
}
