// Stand-in for the platform's designer layout of the form designer control.
package kd.bos.metadata.form.control;

import kd.bos.form.control.FormDesigner;
import kd.bos.metadata.form.ControlAp;

public class FormDesignerAp extends ControlAp<FormDesigner> {
    @Override
    protected FormDesigner createRuntimeControl() {
        return new FormDesigner();
    }
}
