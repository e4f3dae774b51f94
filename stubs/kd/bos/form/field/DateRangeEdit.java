// Stand-in for the platform's date range edit.
package kd.bos.form.field;

public class DateRangeEdit extends FieldEdit {
}
