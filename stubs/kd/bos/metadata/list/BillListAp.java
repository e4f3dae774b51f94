// Stand-in for the platform's designer layout of a bill list control.
package kd.bos.metadata.list;

import kd.bos.form.control.Control;
import kd.bos.metadata.form.ControlAp;

public class BillListAp extends ControlAp<Control> {
    @Override
    protected Control createRuntimeControl() {
        return new Control();
    }
}
