// Stand-in for the platform's form designer ap.
package kd.bos.metadata.form.control;

public class FormDesignerAp extends kd.bos.metadata.form.ControlAp<kd.bos.form.control.FormDesigner> {
}
