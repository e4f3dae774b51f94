// Stand-in for the platform's combo edit.
package kd.bos.form.field;

public class ComboEdit extends FieldEdit {
}
