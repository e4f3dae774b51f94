/*
 * Marks nodes that point at a target form and derives a display caption for that form from its ID.
 */
package kd.bos.nocode.ext.metadata.wf.nodes;

import com.fasterxml.jackson.annotation.JsonIgnore;

import kd.bos.dataentity.utils.StringUtils;
import kd.bos.nocode.utils.NcEntityTypeUtil;

/**
 * 有formId接口
 */
public interface IHasFormId {
    /**
     * 返回对应的表单 ID
     */
    @JsonIgnore
    String getTargetFormId();

    @JsonIgnore
    default String getTargetFormCaption() {
        // A blank ID gets the fixed fallback caption, so the caption lookup is skipped for it.
        if (StringUtils.isBlank(getTargetFormId())) {
            return "关联表单";
        }
        return NcEntityTypeUtil.getFormCaption(getTargetFormId());
    }
}
