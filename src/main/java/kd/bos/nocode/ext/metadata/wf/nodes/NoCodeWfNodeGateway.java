/*
 * Describes a gateway node by its exit mode, the IDs of its preceding nodes and whether it is a
 * virtual node, each exposed as a named simple metadata property.
 */
package kd.bos.nocode.ext.metadata.wf.nodes;

import kd.bos.dataentity.entity.DataEntityTypeAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.nocode.ext.metadata.wf.NoCodeWfNode;

/**
 * 网关类型的节点
 */
@DataEntityTypeAttribute(name = "NoCodeGateway")
public class NoCodeWfNodeGateway extends NoCodeWfNode {
    private static final long serialVersionUID = -4740110311908043977L;
    // 出口模式
    private String leaveMode;
    // 前续节点的IDS
    private String parentIds = null;
    // 是否是虚拟的节点
    private boolean isNullNode = false;

    @SimplePropertyAttribute(name = "leaveMode")
    public String getLeaveMode() {
        return leaveMode;
    }

    public void setLeaveMode(String leaveMode) {
        this.leaveMode = leaveMode;
    }

    /**
     * The parent IDs are held as one string rather than a list and default to null.
     */
    @SimplePropertyAttribute(name = "parentIds")
    public String getParentIds() {
        return parentIds;
    }

    public void setParentIds(String parentIds) {
        this.parentIds = parentIds;
    }

    /**
     * The getter and setter follow the boolean bean pattern for a field named isNullNode, while
     * the metadata property keeps the name isNullNode.
     */
    @SimplePropertyAttribute(name = "isNullNode")
    public boolean isNullNode() {
        return isNullNode;
    }

    public void setNullNode(boolean nullNode) {
        isNullNode = nullNode;
    }
}
