// Stand-in for the platform's date-and-time field edit: a date edit here.
package kd.bos.form.field;

public class DateTimeEdit extends DateEdit {
}
