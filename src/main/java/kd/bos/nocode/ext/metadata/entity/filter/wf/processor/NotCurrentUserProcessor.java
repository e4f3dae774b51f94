/*
 * Builds a workflow condition that excludes the current user. The field name always passes through
 * WfUtils.appendId, and the user id from RequestContext is compared with <>, quoted in both
 * branches.
 */
package kd.bos.nocode.ext.metadata.entity.filter.wf.processor;

import java.util.List;

import kd.bos.context.RequestContext;
import kd.bos.entity.filter.FilterField;
import kd.bos.nocode.constant.WfConsts;
import kd.bos.nocode.ext.metadata.entity.filter.CompareType;
import kd.bos.nocode.ext.metadata.entity.filter.NoCodeFilterMetadataProcessor;
import kd.bos.nocode.ext.metadata.entity.filter.pojo.FilterValue;
import kd.bos.nocode.utils.WfUtils;

/**
 * 非当前用户
 */
public class NotCurrentUserProcessor implements NoCodeFilterMetadataProcessor {
    @Override
    public String process(String fieldName, FilterField filterField, CompareType compareType, List<FilterValue> valueList) {
        long userId = RequestContext.get().getCurrUserId();
        fieldName = WfUtils.appendId(fieldName);
        // The pattern is tested on the name after appendId, so the rewritten name decides whether
        // the field is quoted too. For user 42 and a non-matching name, the result is "(field <>
        // '42')" with the rewritten name.
        if (WfConsts.varProcPattern.matcher(fieldName).matches()) {
            return String.format("('%s' <> '%s')", fieldName, userId);
        }
        return String.format("(%s <> '%s')", fieldName, userId);
    }
}
