// Stand-in for the platform's email edit.
package kd.bos.form.field;

public class EmailEdit extends TextEdit {
}
