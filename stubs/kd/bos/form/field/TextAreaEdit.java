// Stand-in for the platform's multi-line text field edit: a text edit here.
package kd.bos.form.field;

public class TextAreaEdit extends TextEdit {
}
