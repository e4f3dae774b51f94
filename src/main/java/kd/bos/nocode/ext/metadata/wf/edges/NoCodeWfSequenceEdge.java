/*
 * Subclass of NoCodeWfEdge registered under the data-entity type name SequenceFlow, adding no
 * members of its own.
 */
package kd.bos.nocode.ext.metadata.wf.edges;

import kd.bos.dataentity.entity.DataEntityTypeAttribute;
import kd.bos.nocode.ext.metadata.wf.NoCodeWfEdge;

@DataEntityTypeAttribute(name = "SequenceFlow")
public class NoCodeWfSequenceEdge extends NoCodeWfEdge {

    private static final long serialVersionUID = 7009007310105447598L;

}
