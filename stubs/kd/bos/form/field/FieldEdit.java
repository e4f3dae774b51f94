// Stand-in for the platform's field edit.
package kd.bos.form.field;

public class FieldEdit extends kd.bos.form.control.Control {
}
