// Stand-in for the platform's date range edit: one control bound to a start field and an end field, shown to the client as one value.
package kd.bos.form.field;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.entity.EntryType;
import kd.bos.form.BindingContext;

public abstract class DateRangeEdit extends FieldEdit {
    private String startDateFieldKey;
    private String endDateFieldKey;

    public String getStartDateFieldKey() {
        return startDateFieldKey;
    }

    public void setStartDateFieldKey(String startDateFieldKey) {
        this.startDateFieldKey = startDateFieldKey;
    }

    public String getEndDateFieldKey() {
        return endDateFieldKey;
    }

    public void setEndDateFieldKey(String endDateFieldKey) {
        this.endDateFieldKey = endDateFieldKey;
    }

    /** A field edit sends no data of its own here, so there is nothing to allow or stop. */
    public void setAllowBindData(boolean allowBindData) {
    }

    /** The entry holding the start field, or null on the header. */
    @Override
    public String getEntryKey() {
        IDataEntityProperty start = getModel().getProperty(startDateFieldKey);
        IDataEntityType parent = start == null ? null : start.getParent();
        return parent instanceof EntryType ? parent.getName() : null;
    }

    @Override
    public Object getBindingValue(BindingContext bindingContext) {
        if (!canRead() || !(bindingContext.getDataEntity() instanceof DynamicObject)) {
            return null;
        }
        DynamicObject data = (DynamicObject) bindingContext.getDataEntity();
        return getValue(data.get(startDateFieldKey), data.get(endDateFieldKey));
    }

    /** The client value of a range of a start and an end. */
    protected abstract Object getValue(Object startDate, Object endDate);
}
