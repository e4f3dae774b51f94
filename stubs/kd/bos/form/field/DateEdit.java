// Stand-in for the platform's date edit.
package kd.bos.form.field;

public class DateEdit extends FieldEdit {
}
