/*
 * Workflow graph edge: on top of the id and parent id it inherits, it holds references to the node
 * it leaves (sourceRef) and the node it enters (targetRef). Both start as null, and each is
 * persisted as a simple property under its own name.
 */
package kd.bos.nocode.ext.metadata.wf;

import kd.bos.dataentity.entity.DataEntityTypeAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;

/**
 * Base for all workflow edge types: joins the node sourceRef to the node targetRef.
 */
@DataEntityTypeAttribute(name = "Edge")
public class NoCodeWfEdge extends NoCodeWfGraphCell {

	private static final long serialVersionUID = -2630784403337713458L;

	private String sourceRef = null;

	private String targetRef = null;

	@SimplePropertyAttribute(name = "sourceRef")
	public String getSourceRef() {
		return sourceRef;
	}

	public void setSourceRef(String sourceRef) {
		this.sourceRef = sourceRef;
	}

	@SimplePropertyAttribute(name = "targetRef")
	public String getTargetRef() {
		return targetRef;
	}

	public void setTargetRef(String targetRef) {
		this.targetRef = targetRef;
	}
}
