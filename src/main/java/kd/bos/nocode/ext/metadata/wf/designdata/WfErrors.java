/*
 * Serializable type whose only field is its serialVersionUID, so instances carry no state.
 */
package kd.bos.nocode.ext.metadata.wf.designdata;

import java.io.Serializable;

public class WfErrors implements Serializable {

    private static final long serialVersionUID = 1517522051969228970L;

    //让错误可序列化
}
