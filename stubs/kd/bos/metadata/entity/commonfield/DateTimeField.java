// Stand-in for the platform's designer date-time field: a date-time property edited by a date-time edit.
package kd.bos.metadata.entity.commonfield;

import kd.bos.entity.property.DateTimeProp;
import kd.bos.form.field.DateTimeEdit;
import kd.bos.form.field.FieldEdit;

public class DateTimeField extends Field<DateTimeProp> {
    @Override
    protected DateTimeProp createDynamicProperty() {
        return new DateTimeProp();
    }

    @Override
    protected FieldEdit createServerEditor() {
        return new DateTimeEdit();
    }
}
