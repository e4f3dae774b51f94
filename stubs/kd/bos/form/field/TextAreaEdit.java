// Stand-in for the platform's text area edit.
package kd.bos.form.field;

public class TextAreaEdit extends TextEdit {
}
