// Stand-in for the platform's telephone edit.
package kd.bos.form.field;

public class TelephoneEdit extends TextEdit {
}
