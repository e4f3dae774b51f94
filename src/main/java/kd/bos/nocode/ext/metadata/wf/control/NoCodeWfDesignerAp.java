/*
 * Describes the workflow designer control on a form: it makes a new runtime designer on each call
 * and tags the base control map with type nocodewfdesigner, replacing any earlier type entry.
 */
package kd.bos.nocode.ext.metadata.wf.control;

import java.util.Map;

import kd.bos.metadata.form.ControlAp;
import kd.bos.nocode.ext.wf.control.NoCodeWfDesigner;

public class NoCodeWfDesignerAp extends ControlAp<NoCodeWfDesigner> {

	private static final long serialVersionUID = 2137268142874944143L;

	@Override
	protected NoCodeWfDesigner createRuntimeControl() {
		return new NoCodeWfDesigner();
	}
	
	@Override
    public Map<String, Object> createControl() {
		Map<String, Object> ctl = super.createControl();
		ctl.put("type", "nocodewfdesigner");
		return ctl;
	}
	
}
