/*
 * Carries one filter condition as a mutable bean: field name, field type, compare type id and a
 * list of FilterValue entries, all null until set.
 */
package kd.bos.nocode.ext.metadata.entity.filter.pojo;

import java.util.List;

/**
 * 一行过滤条件: the field, its type, the compare type id and the values.
 */
public class FilterItem {

    private String fieldName;

    private String fieldType;

    private String compareType;

    /**
     * One condition can hold several values; the list is stored and returned as given, without
     * copying.
     */
    private List<FilterValue> value;

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getFieldType() {
        return fieldType;
    }

    public void setFieldType(String fieldType) {
        this.fieldType = fieldType;
    }

    public String getCompareType() {
        return compareType;
    }

    public void setCompareType(String compareType) {
        this.compareType = compareType;
    }

    public List<FilterValue> getValue() {
        return value;
    }

    public void setValue(List<FilterValue> value) {
        this.value = value;
    }
}
