// Stand-in for the platform's multiple-choice drop-down field edit: a plain combo edit here.
package kd.bos.form.field;

public class MulComboEdit extends ComboEdit {
}
