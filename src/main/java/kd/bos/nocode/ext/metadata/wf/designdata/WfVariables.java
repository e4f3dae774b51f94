/*
 * Serializable type with no fields beyond serialVersionUID, so instances hold nothing.
 */
package kd.bos.nocode.ext.metadata.wf.designdata;

import java.io.Serializable;

public class WfVariables implements Serializable {

    private static final long serialVersionUID = 7513613687199591602L;

}
