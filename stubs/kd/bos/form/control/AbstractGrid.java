// Stand-in for the platform's grid control: binds the rows of the entry under its key, one value list per row, and sends them to the client.
package kd.bos.form.control;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.form.BindingContext;
import kd.bos.form.container.Container;
import kd.bos.form.field.FieldEdit;

public class AbstractGrid extends Container {

    @Override
    public void bindData(BindingContext bindingContext) {
        DynamicObjectCollection rows = getModel().getEntryEntity(key);
        List<Object> data = new ArrayList<>();
        for (int i = 0; rows != null && i < rows.size(); i++) {
            data.add(getRowBindValue(new BindingContext(rows.get(i), i)));
        }
        clientViewProxy.invokeControlMethod(key, "bindData", data);
    }

    /** One row for the client: its index, then the value of each field column. */
    public List<Object> getRowBindValue(BindingContext bindingContext) {
        List<Object> row = new ArrayList<>();
        row.add(bindingContext.getRowIndex());
        for (Control control : getControls()) {
            if (control instanceof FieldEdit && !((FieldEdit) control).isFlatField()) {
                row.add(((FieldEdit) control).getBindingValue(bindingContext));
            }
        }
        return row;
    }
}
