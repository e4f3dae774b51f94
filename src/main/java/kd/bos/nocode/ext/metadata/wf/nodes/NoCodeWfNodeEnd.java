/*
 * Declares the end event node of a workflow, which adds no properties beyond the base node.
 */
package kd.bos.nocode.ext.metadata.wf.nodes;

import kd.bos.dataentity.entity.DataEntityTypeAttribute;
import kd.bos.nocode.ext.metadata.wf.NoCodeWfNode;

@DataEntityTypeAttribute(name="EndNoneEvent")
public class NoCodeWfNodeEnd extends NoCodeWfNode {
    private static final long serialVersionUID = 7863835803192847797L;
}
