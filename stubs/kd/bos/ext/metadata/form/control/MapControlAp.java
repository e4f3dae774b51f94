// Stand-in for the platform's designer layout of the map control.
package kd.bos.ext.metadata.form.control;

import kd.bos.form.control.Control;
import kd.bos.metadata.form.ControlAp;

public class MapControlAp extends ControlAp<Control> {
    @Override
    protected Control createRuntimeControl() {
        return new Control();
    }
}
