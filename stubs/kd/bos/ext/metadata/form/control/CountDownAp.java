// Stand-in for the platform's count down ap.
package kd.bos.ext.metadata.form.control;

public class CountDownAp extends kd.bos.metadata.form.ControlAp<kd.bos.form.control.Control> {
}
