// Stand-in for the platform's decimal edit.
package kd.bos.form.field;

public class DecimalEdit extends FieldEdit {
}
