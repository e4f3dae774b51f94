/*
 * Message notification node; it carries only the base node's properties, under the registered type
 * name NoCodeNotify.
 */
package kd.bos.nocode.ext.metadata.wf.nodes;

import kd.bos.dataentity.entity.DataEntityTypeAttribute;
import kd.bos.nocode.ext.metadata.wf.NoCodeWfNode;

/**
 * 消息通知节点
 */
@DataEntityTypeAttribute(name = "NoCodeNotify")
public class NoCodeWfNodeNotify extends NoCodeWfNode {
    private static final long serialVersionUID = 4418205577403164520L;
}
