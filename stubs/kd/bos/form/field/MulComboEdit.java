// Stand-in for the platform's mul combo edit.
package kd.bos.form.field;

public class MulComboEdit extends ComboEdit {
}
