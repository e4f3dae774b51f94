// Stand-in for the platform's map control ap.
package kd.bos.ext.metadata.form.control;

public class MapControlAp extends kd.bos.metadata.form.ControlAp<kd.bos.form.control.Control> {
}
