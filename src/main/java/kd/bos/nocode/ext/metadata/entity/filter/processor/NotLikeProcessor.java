/*
 * Builds an NC filter from the values joined by FilterBuilderUtils.valueList2String, doubling
 * single quotes in the joined text.
 */
package kd.bos.nocode.ext.metadata.entity.filter.processor;

import java.util.List;

import kd.bos.entity.filter.FilterField;
import kd.bos.nocode.ext.metadata.entity.filter.CompareType;
import kd.bos.nocode.ext.metadata.entity.filter.FilterBuilderUtils;
import kd.bos.nocode.ext.metadata.entity.filter.NoCodeFilterMetadataProcessor;
import kd.bos.nocode.ext.metadata.entity.filter.pojo.FilterValue;

import org.apache.commons.lang3.StringUtils;

public class NotLikeProcessor implements NoCodeFilterMetadataProcessor {

    @Override
    public String process(String fieldName, FilterField filterField, CompareType compareType, List<FilterValue> valueList) {
        String valueStr = FilterBuilderUtils.valueList2String(valueList);
        // When the joined text is null or empty, the result is an NQ test with no value instead of
        // an NC test. Emptiness is judged on the joined string, not on the list.
        if (StringUtils.isEmpty(valueStr)) {
            return String.format("(%s NQ )", fieldName);
        }
        return String.format("(%s NC '%s')", fieldName, valueStr.replace("'", "''"));
    }

}
