package kd.bos.nocode.ext.metadata.wf;

import java.io.Serializable;

import kd.bos.dataentity.entity.DataEntityTypeAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;

/**
 * Base of every cell of the workflow graph, nodes and edges: an id and the id of its parent.
 */
@DataEntityTypeAttribute(name = "GraphCell")
public class NoCodeWfGraphCell implements Serializable {

	private static final long serialVersionUID = 3902617361024117702L;

	/**
	 * id and parentId start null, and nothing here requires either to be set.
	 */
	private String id = null;

	private String parentId = null;

	/**
	 * isPrimaryKey makes id the key that cells of this type are told apart by.
	 */
	@SimplePropertyAttribute(name = "id", isPrimaryKey = true)
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@SimplePropertyAttribute(name = "parentId")
	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}
}
