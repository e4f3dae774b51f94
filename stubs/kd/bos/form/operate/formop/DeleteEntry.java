// Stand-in for the platform's operation that deletes entry rows: the current row of the entry its parameter "entryId" names.
package kd.bos.form.operate.formop;

import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.form.operate.DefaultDynamicFormOperate;

public class DeleteEntry extends DefaultDynamicFormOperate {
    @Override
    public OperationResult invokeOperation() {
        String entryKey = (String) getParameter().get("entryId");
        IDataModel model = getView().getModel();
        DynamicObjectCollection rows = model.getEntryEntity(entryKey);
        int row = model.getEntryCurrentRowIndex(entryKey);
        if (row < rows.size()) {
            rows.remove(row);
        }
        return super.invokeOperation();
    }
}
