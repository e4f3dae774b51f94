/*
 * Plugs a NoCodeFormDesigner into the designer metadata: the runtime control is a new
 * NoCodeFormDesigner and the control map's type is overwritten with "nocodeformdesigner".
 */
package kd.bos.nocode.ext.metadata.form.control;

import java.util.Map;

import kd.bos.metadata.form.control.FormDesignerAp;
import kd.bos.nocode.ext.form.control.NoCodeFormDesigner;

public class NoCodeFormDesignerAp extends FormDesignerAp {

    private static final long serialVersionUID = -2325202333977892931L;

    @Override
    protected NoCodeFormDesigner createRuntimeControl(){
        return new NoCodeFormDesigner();
    }

    @Override
    public Map<String, Object> createControl() {
        Map<String, Object> ctl = super.createControl();
        ctl.put("type", "nocodeformdesigner");
        return ctl;
    }
}
