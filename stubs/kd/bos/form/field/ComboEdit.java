// Stand-in for the platform's drop-down (combo) field edit: a plain field edit here.
package kd.bos.form.field;

public class ComboEdit extends FieldEdit {
}
