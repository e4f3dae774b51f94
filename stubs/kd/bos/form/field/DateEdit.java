// Stand-in for the platform's date edit: a field edit whose dates are read in its time zone (the system's here).
package kd.bos.form.field;

import kd.bos.service.InteTimeZone;

public class DateEdit extends FieldEdit {
    public InteTimeZone getTimeZone() {
        return InteTimeZone.getSysTimeZone();
    }
}
