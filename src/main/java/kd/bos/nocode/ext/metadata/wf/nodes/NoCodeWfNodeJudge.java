/*
 * Condition branch node: adds no fields to the base workflow node, only its registered type name
 * NoCodeJudge.
 */
package kd.bos.nocode.ext.metadata.wf.nodes;

import kd.bos.dataentity.entity.DataEntityTypeAttribute;
import kd.bos.nocode.ext.metadata.wf.NoCodeWfNode;

/**
 * 条件分支节点
 */
@DataEntityTypeAttribute(name = "NoCodeJudge")
public class NoCodeWfNodeJudge extends NoCodeWfNode {
    private static final long serialVersionUID = -1520683396312745118L;
}
