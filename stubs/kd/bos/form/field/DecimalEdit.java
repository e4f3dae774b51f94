// Stand-in for the platform's decimal number field edit: a plain field edit here.
package kd.bos.form.field;

public class DecimalEdit extends FieldEdit {
}
