// Stand-in for the platform's button ap.
package kd.bos.metadata.form.control;

public class ButtonAp extends kd.bos.metadata.form.ControlAp<kd.bos.form.control.Button> {
}
