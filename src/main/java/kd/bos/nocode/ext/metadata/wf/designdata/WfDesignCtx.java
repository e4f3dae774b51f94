/*
 * Serializable type whose only field is its serialVersionUID, so instances carry no state.
 */
package kd.bos.nocode.ext.metadata.wf.designdata;

import java.io.Serializable;

public class WfDesignCtx implements Serializable {

    private static final long serialVersionUID = -3128491981816598577L;

    //让上下文可序列化
    
}
