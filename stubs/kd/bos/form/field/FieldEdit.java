// Stand-in for the platform's field edit: a control bound to one field of the model; reads its value for the client and writes back what the client posts.
package kd.bos.form.field;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.entity.EntryType;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.property.EntryProp;
import kd.bos.form.BindingContext;
import kd.bos.form.control.Control;

public class FieldEdit extends Control {
    protected IDataEntityProperty prop;

    /** The field is known by the edit's key. */
    public String getFieldKey() {
        return key;
    }

    /** The field's property in the model, looked up once. */
    public IDataEntityProperty getProperty() {
        if (prop == null && getModel() != null) {
            prop = getModel().getProperty(getFieldKey());
        }
        return prop;
    }

    protected IDataModel getDataModel() {
        return getModel();
    }

    /** The entry holding the field, or null for a header field. */
    public String getEntryKey() {
        IDataEntityProperty property = getProperty();
        IDataEntityType parent = property == null ? null : property.getParent();
        return parent instanceof EntryType ? parent.getName() : null;
    }

    /** The grid showing an entry has the entry's key. */
    public String getEntryControlKey() {
        return getEntryKey();
    }

    /** The entry's current row for an entry field, -1 for a header field. */
    protected int getCurrentRowIndex() {
        String entryKey = getEntryKey();
        return entryKey == null ? -1 : getModel().getEntryCurrentRowIndex(entryKey);
    }

    /** A flat field sits on the form's header: it shows no value in a grid row. */
    public boolean isFlatField() {
        IDataEntityProperty property = getProperty();
        return property != null && getModel() != null && property.getParent() == getModel().getDataEntityType();
    }

    /** Every user may read a field unless an edit says otherwise. */
    protected boolean canRead() {
        return true;
    }

    /** The field's value in the bound data object (or row); nothing when the field may not be read. */
    public Object getBindingValue(BindingContext bindingContext) {
        if (!canRead() || !(bindingContext.getDataEntity() instanceof DynamicObject)) {
            return null;
        }
        IDataEntityProperty property = getProperty();
        return ((DynamicObject) bindingContext.getDataEntity()).get(property == null ? getFieldKey() : property.getName());
    }

    public void postBack(Object value, int rowIndex, int parentRowIndex) {
        getModel().setValue(getFieldKey(), value, rowIndex, parentRowIndex);
    }

    /** When the field is its entry's key field and the row is the entry's last, adds count new rows to the entry. */
    protected void addNewLineIfKeyField(int count, int rowIndex) {
        String entryKey = getEntryKey();
        IDataEntityProperty entry = entryKey == null ? null : getModel().getDataEntityType().getProperty(entryKey);
        if (entry instanceof EntryProp && getFieldKey().equalsIgnoreCase(((EntryProp) entry).getKeyFieldId())) {
            DynamicObjectCollection rows = getModel().getEntryEntity(entryKey);
            for (int i = 0; rowIndex == rows.size() - 1 && i < count; i++) {
                rows.addNew();
            }
        }
    }
}
