/*
 * Describes one workflow graph node as an ORM entity named Node, with a name, documentation text,
 * a size and a position for drawing, a handling status, and a nested node under the _disp_ key.
 * Each getter's attribute gives the property key the helper's binder uses when serializing, and
 * every field starts as null.
 */
package kd.bos.nocode.ext.metadata.wf;

import kd.bos.dataentity.entity.ComplexPropertyAttribute;
import kd.bos.dataentity.entity.DataEntityTypeAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.nocode.ext.metadata.wf.info.PositionInfo;
import kd.bos.nocode.ext.metadata.wf.info.SizeInfo;

@DataEntityTypeAttribute(name = "Node")
public class NoCodeWfNode extends NoCodeWfGraphCell {

	private static final long serialVersionUID = -8983830999971679363L;

	private String name = null;

	private String documentation = null;

	private NoCodeWfNode disp = null;

	private SizeInfo size = null;

	private PositionInfo position = null;

	private String handleStatus;

	@SimplePropertyAttribute(name = "name")
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@SimplePropertyAttribute(name = "documentation")
	public String getDocumentation() {
		return documentation;
	}

	public void setDocumentation(String documentation) {
		this.documentation = documentation;
	}

	/**
	 * Holds another object of this same node type, so serialization nests one node inside another
	 * under _disp_; it stays null unless set.
	 */
	@ComplexPropertyAttribute(name = "_disp_")
	public NoCodeWfNode getDisp() {
		return disp;
	}

	public void setDisp(NoCodeWfNode disp) {
		this.disp = disp;
	}

	@ComplexPropertyAttribute(name = "size")
	public SizeInfo getSize() {
		return size;
	}

	public void setSize(SizeInfo size) {
		this.size = size;
	}

	@ComplexPropertyAttribute(name = "position")
	public PositionInfo getPosition() {
		return position;
	}

	public void setPosition(PositionInfo position) {
		this.position = position;
	}

	@SimplePropertyAttribute(name="handleStatus")
	public String getHandleStatus() {
		return handleStatus;
	}

	public void setHandleStatus(String handleStatus) {
		this.handleStatus = handleStatus;
	}

}
