/*
 * Turns loosely typed filter input, maps keyed by fieldName, fieldType, compareType and value,
 * into FilterItem objects that hold FilterValue lists. It also flattens a FilterValue list back
 * into one comma-joined string. convert(List) passes each source through convert(Map), which reads
 * the three string keys, normalises value through getValueList and maps each entry with
 * convertFilterValue. The public key constants let writers of these maps use the same layout that
 * the readers expect.
 */
package kd.bos.nocode.ext.metadata.entity.filter;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.nocode.ext.metadata.entity.filter.pojo.FilterItem;
import kd.bos.nocode.ext.metadata.entity.filter.pojo.FilterValue;
import kd.bos.orm.util.CollectionUtils;

public abstract class FilterBuilderUtils {

    public static final String FIELD_NAME = "fieldName";
    public static final String FIELD_TYPE = "fieldType";

    public static final String COMPARE_TYPE = "compareType";
    public static final String VALUE = "value";
    public static final String FIELD_VALUE = "fieldValue";

    private static final String LABEL = "label";
    private static final String TYPE = "type";

    /**
     * <p> 将 {@code List<FilterValue>} 转为 <code>String</code> </p>
     * <p> 注意: 此次只认指定的字段 <p/>
     *
     * @param valueList 条件值
     * @return ""/"111,222,333" / "aaa,bbb,ccc"
     */
    public static String valueList2String(List<FilterValue> valueList) {
        // Null or empty input yields an empty string rather than null.
        if (CollectionUtils.isEmpty(valueList)) {
            return "";
        }

        // Entries whose fieldValue is null or whose text is blank are dropped, so values [111,
        // null, " ", 222] give "111,222", and an all-blank list also gives "".
        return valueList.stream()
                .map(FilterValue::getFieldValue)
                .filter(e -> Objects.nonNull(e) && StringUtils.isNotBlank(e.toString()))
                .map(Object::toString)
                .collect(Collectors.joining(","))
                ;
    }

    public static List<FilterItem> convert(List<Map<String, Object>> sources) {
        return sources.stream()
                .map(FilterBuilderUtils::convert)
                .collect(Collectors.toList());
    }

    public static FilterItem convert(Map<String, Object> source) {
        FilterItem filterItem = new FilterItem();
        // Each of these keys must hold a String or be absent; any other type throws
        // ClassCastException.
        filterItem.setFieldName((String) source.get(FIELD_NAME));
        filterItem.setFieldType((String) source.get(FIELD_TYPE));
        filterItem.setCompareType((String) source.get(COMPARE_TYPE));
        // value may arrive as a JSON string or as an already parsed list; getValueList yields a
        // list in both cases before each entry is mapped.
        List<Map<String, Object>> filterValues = getValueList(source.get(VALUE));
        filterItem.setValue(convertFilterValues(filterValues));
        return filterItem;
    }

    public static List<FilterValue> convertFilterValues(List<Map<String, Object>> sources) {
        return sources.stream()
                .map(FilterBuilderUtils::convertFilterValue)
                .collect(Collectors.toList());
    }

    public static FilterValue convertFilterValue(Map<String, Object> source) {
        FilterValue filterValue = new FilterValue();

        filterValue.setLabel((String) source.get(LABEL));
        filterValue.setType((String) source.get(TYPE));
        filterValue.setFieldValue(source.get(FIELD_VALUE));

        return filterValue;
    }

    /**
     * 将前端 value 转为 {@code List<Map<String, Object>>}
     *
     * @param value JSON 字符串或列表
     * @return 前端的数据
     */
    public static List<Map<String, Object>> getValueList(Object value) {
        List<Map<String, Object>> valueList;
        // A String is parsed as a JSON array; anything else is cast to List without checking
        // element types, so elements that are not maps fail only when convertFilterValue reads
        // them.
        if (value instanceof String) {
            valueList = SerializationUtils.fromJsonStringToList((String) value, Object.class);
        } else {
            valueList = (List<Map<String, Object>>) value;
        }
        return valueList;
    }
}
