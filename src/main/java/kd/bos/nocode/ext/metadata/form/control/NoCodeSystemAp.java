/*
 * Field layout whose Status defaults to "3" instead of "1"; since getStatus is overridden, every
 * parent method that reads the status sees this value.
 */
package kd.bos.nocode.ext.metadata.form.control;

import java.util.Map;

import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;

public class NoCodeSystemAp  extends NoCodeFieldAp {

    private String status = "3";

	@Override
    @SimplePropertyAttribute (name = "Status")
    @DefaultValueAttribute("3")
    public String getStatus() { return status; }

	@Override
    public void setStatus(String status) {
        this.status = status;
    }

	private static final long serialVersionUID = -6697556858192826212L;

	public Map<String, Object> createControl() {
    	Map<String, Object> control = super.createControl();
    	// Status is written at the top level of the control map as well as in the editor map.
    	control.put("Status", this.getStatus());
        return control;
    }
}
