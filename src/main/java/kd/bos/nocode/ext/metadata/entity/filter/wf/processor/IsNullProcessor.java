/*
 * Builds a workflow is-null condition whose shape depends on the field. Reference-bill fields, and
 * names that fully match WfConsts.varProcPattern, get a quoted test against both null and an empty
 * string. All other fields get a plain unquoted null test.
 */
package kd.bos.nocode.ext.metadata.entity.filter.wf.processor;

import java.util.List;

import kd.bos.entity.filter.FilterField;
import kd.bos.nocode.constant.WfConsts;
import kd.bos.nocode.ext.metadata.entity.filter.CompareType;
import kd.bos.nocode.ext.metadata.entity.filter.NoCodeFilterMetadataProcessor;
import kd.bos.nocode.ext.metadata.entity.filter.pojo.FilterValue;
import kd.bos.nocode.ext.util.WfFieldTypeUtils;
import kd.bos.nocode.utils.WfUtils;

/**
 * 为空
 */
public class IsNullProcessor implements NoCodeFilterMetadataProcessor {
    @Override
    public String process(String fieldName, FilterField filterField, CompareType compareType, List<FilterValue> valueList) {
        if (WfFieldTypeUtils.isRefBill(compareType.getWfFieldType())) {
            // The reference-bill check runs first and rewrites the name through WfUtils.appendId
            // before it is quoted.
            fieldName = WfUtils.appendId(fieldName);
            return String.format("('%s' = null or '%s' = '')", fieldName, fieldName);
        }
        // matches requires the whole name to fit the pattern, unlike find.
        if (WfConsts.varProcPattern.matcher(fieldName).matches()) {
            return String.format("('%s' = null or '%s' = '')", fieldName, fieldName);
        }
        return String.format("(%s = null)", fieldName);
    }
}
