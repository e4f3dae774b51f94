/*
 * Lets a node report whether its result is multi-valued; each implementer decides how.
 */
package kd.bos.nocode.ext.metadata.wf.nodes;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * 含有返回参数
 */
public interface IHasResultInfo {
    @JsonIgnore
    boolean isMulti();
}
