package kd.bos.nocode.ext.metadata.wf.nodes.automicro;

import java.io.Serializable;

/**
 * 实际执行元数据: the micro-service a node runs.
 */
public class AutoService implements Serializable {
    /**
     * Changing this value stops earlier serialized instances from deserializing.
     */
    private static final long serialVersionUID = -3519012617745215296L;
}
