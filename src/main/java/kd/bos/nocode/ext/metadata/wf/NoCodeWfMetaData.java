/*
 * Holds a workflow definition as a serializable graph: identity fields, a list of nodes and a list
 * of edges, each getter tagged so the ORM serializer maps it to a named property. The nodes and
 * edges lists start empty and are returned directly, so callers such as initDefaultStartNode add
 * to them in place rather than through setters. The publish flag has no property attribute and is
 * hidden from Jackson.
 */
package kd.bos.nocode.ext.metadata.wf;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.CollectionPropertyAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.nocode.constant.WfConsts;
import kd.bos.nocode.ext.metadata.wf.nodes.NoCodeWfNodeStart;

public class NoCodeWfMetaData implements Serializable {

	private static final long serialVersionUID = -5999578718273469263L;

	private String id = null;

	private String key = null;

	private String name = null;

	private String orgUnitId = null;

	private String procInstId = null;

	private List<NoCodeWfNode> nodes = new ArrayList<NoCodeWfNode>();

	private List<NoCodeWfEdge> edges = new ArrayList<NoCodeWfEdge>();

	private boolean needPublishNewVersion = false;

	@SimplePropertyAttribute(name = "id")
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@SimplePropertyAttribute(name = "key")
	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	@SimplePropertyAttribute(name = "name")
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@CollectionPropertyAttribute(name = "nodes", collectionItemPropertyType = NoCodeWfNode.class)
	public List<NoCodeWfNode> getNodes() {
		return nodes;
	}

	@CollectionPropertyAttribute(name = "edges", collectionItemPropertyType = NoCodeWfEdge.class)
	public List<NoCodeWfEdge> getEdges() {
		return edges;
	}

	@SimplePropertyAttribute(name = "orgUnitId")
	public String getOrgUnitId() {
		return orgUnitId;
	}

	public void setOrgUnitId(String orgUnitId) {
		this.orgUnitId = orgUnitId;
	}

	@SimplePropertyAttribute(name = "procInstId")
	public String getProcInstId() {
		return procInstId;
	}

	public void setProcInstId(String procInstId) {
		this.procInstId = procInstId;
	}

	/**
	 * Builds a start node with a fixed Chinese display name and the new-submit fire type, links it
	 * to this definition by id and appends it to nodes. Set the id first: the parent id is copied
	 * at call time, so a null id leaves the node without a parent. Calling this twice appends two
	 * start nodes.
	 */
	public NoCodeWfNodeStart initDefaultStartNode() {

		NoCodeWfNodeStart node = new NoCodeWfNodeStart();
		node.setName("流程触发");
		node.setParentId(this.getId());
		node.setFireType(WfConsts.FireTypeEnum.NEWSUBMIT.getCode());
		this.getNodes().add(node);
		return node;
	}
	
	@JsonIgnore
	public boolean isNeedPublishNewVersion() {
		return needPublishNewVersion;
	}

	public void setNeedPublishNewVersion(boolean needPublishNewVersion) {
		this.needPublishNewVersion = needPublishNewVersion;
	}
}
