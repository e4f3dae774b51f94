/*
 * Builds a CS filter from the values joined by FilterBuilderUtils.valueList2String. Single quotes
 * in the joined text are doubled so it stays inside its quoted slot.
 */
package kd.bos.nocode.ext.metadata.entity.filter.processor;

import java.util.List;

import kd.bos.entity.filter.FilterField;
import kd.bos.nocode.ext.metadata.entity.filter.CompareType;
import kd.bos.nocode.ext.metadata.entity.filter.FilterBuilderUtils;
import kd.bos.nocode.ext.metadata.entity.filter.NoCodeFilterMetadataProcessor;
import kd.bos.nocode.ext.metadata.entity.filter.pojo.FilterValue;

import org.apache.commons.collections4.CollectionUtils;

public class LikeProcessor implements NoCodeFilterMetadataProcessor {

    public static final String OP_FORMAT = "(%s CS '%s')";

    @Override
    public String process(String fieldName, FilterField filterField, CompareType compareType, List<FilterValue> valueList) {
        if (CollectionUtils.isEmpty(valueList)) {
            // A null or empty list falls back to an EQ test with no value rather than a CS test on
            // an empty string.
            return String.format("(%s EQ )", fieldName);
        }
        String valueStr = FilterBuilderUtils.valueList2String(valueList);
        return String.format(OP_FORMAT, fieldName, valueStr.replace("'", "''"));
    }

}
