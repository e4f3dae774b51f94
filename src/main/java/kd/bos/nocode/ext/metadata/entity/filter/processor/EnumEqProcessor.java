/*
 * Turns selected enum values into one filter string by grouping the values by type into all, empty
 * and normal entries. Any all entry drops the condition by returning an empty string. Otherwise an
 * EQ test with no value stands for empty, and each normal value adds one term, all joined with OR
 * inside parentheses. Picture fields match each value as a "name" entry with CS instead of EQ.
 */
package kd.bos.nocode.ext.metadata.entity.filter.processor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.stream.Collectors;

import kd.bos.entity.filter.FilterField;
import kd.bos.entity.property.PictureProp;
import kd.bos.nocode.ext.metadata.entity.filter.CompareType;
import kd.bos.nocode.ext.metadata.entity.filter.EnumOpValueType;
import kd.bos.nocode.ext.metadata.entity.filter.NoCodeFilterMetadataProcessor;
import kd.bos.nocode.ext.metadata.entity.filter.pojo.FilterValue;

import org.apache.commons.collections4.CollectionUtils;

public class EnumEqProcessor implements NoCodeFilterMetadataProcessor {
    @Override
    public String process(String fieldName, FilterField filterField, CompareType compareType, List<FilterValue> valueList) {
        if (CollectionUtils.isEmpty(valueList)) {
            // A null or empty list is treated the same as selecting empty.
            return String.format("(%s EQ )", fieldName);
        }
        // 值类型 全部、空数据、具体值
        Map<String, List<FilterValue>> type2List = valueList.stream().collect(Collectors.groupingBy(FilterValue::getType, Collectors.toList()));
        List<FilterValue> normalValueList = type2List.getOrDefault(EnumOpValueType.normal.toString(), new ArrayList<>(0));
        List<String> fieldValueList = normalValueList.stream().map(FilterValue::getFieldValue).map(String.class::cast).collect(Collectors.toList());

        boolean hasAllKey = type2List.containsKey(EnumOpValueType.all.toString());
        boolean hasEmptyKey = type2List.containsKey(EnumOpValueType.empty.toString());

        // 全部选
        if (hasAllKey) {
            // All wins over everything else, even when empty and normal values sit in the same
            // list.
            return "";
        }

        StringJoiner joiner = new StringJoiner(" OR ", "(", ")");
        if (hasEmptyKey) {
            joiner.add(String.format("%s EQ ", fieldName));
        }
        // 选择空
        if (CollectionUtils.isEmpty(fieldValueList)) {
            // With only empty selected this gives "(field EQ )", and with neither empty nor normal
            // values the joiner returns just "()".
            return joiner.toString();
        }
        if (filterField.getFieldProp() instanceof PictureProp) {
            for (String name : fieldValueList) {
                joiner.add(String.format("%s CS ',\"name\":\"%s\",'", fieldName, name.replace("'", "''")));
            }
        } else {
            for (String name : fieldValueList) {
                // For values a and b this yields "(field EQ 'a' OR field EQ 'b')", with quotes
                // inside each value doubled.
                joiner.add(String.format("%s EQ '%s'", fieldName, name.replace("'", "''")));

            }
        }
        return joiner.toString();
    }
}
