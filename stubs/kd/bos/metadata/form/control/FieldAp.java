// Stand-in for the platform's field ap.
package kd.bos.metadata.form.control;

public class FieldAp extends kd.bos.metadata.form.ControlAp<kd.bos.form.field.FieldEdit> {
}
