// Stand-in for the platform's telephone number field edit: a text edit here.
package kd.bos.form.field;

public class TelephoneEdit extends TextEdit {
}
