// Stand-in for the platform's designer date-range field: its begin property is named "<key>_startdate"; the end half is "<key>_enddate" in the end column; its server edit is bound to both.
package kd.bos.metadata.entity.commonfield;

import kd.bos.entity.property.DateTimeProp;
import kd.bos.form.field.DateRangeEdit;
import kd.bos.form.field.FieldEdit;

public class DateRangeField extends Field<DateTimeProp> {
    private String endDateFieldName;

    public String getStartDateFieldKey() {
        return getKey() + "_startdate";
    }

    public String getEndDateFieldKey() {
        return getKey() + "_enddate";
    }

    /** The column of the end half. */
    public String getEndDateFieldName() {
        return endDateFieldName;
    }

    public void setEndDateFieldName(String endDateFieldName) {
        this.endDateFieldName = endDateFieldName;
    }

    /** The server edit, bound to the start and end fields when it is a date range edit. */
    @Override
    public FieldEdit buildServerEditor() {
        FieldEdit edit = super.buildServerEditor();
        if (edit instanceof DateRangeEdit) {
            ((DateRangeEdit) edit).setStartDateFieldKey(getStartDateFieldKey());
            ((DateRangeEdit) edit).setEndDateFieldKey(getEndDateFieldKey());
        }
        return edit;
    }

    @Override
    protected DateTimeProp createDynamicProperty() {
        return new DateTimeProp();
    }

    /** As for any field (the begin half is stored in the field's own column), but named by the start key. */
    @Override
    protected void setDynamicProperty(DateTimeProp prop) {
        super.setDynamicProperty(prop);
        prop.setName(getStartDateFieldKey());
    }
}
