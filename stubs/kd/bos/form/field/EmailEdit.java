// Stand-in for the platform's email address field edit: a text edit here.
package kd.bos.form.field;

public class EmailEdit extends TextEdit {
}
