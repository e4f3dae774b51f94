/*
 * One filter condition of a workflow: a field name, its field type, a compare type and a list of
 * value maps, each persisted as a simple property. Equality and hashing use all four, so two
 * conditions with the same settings count as duplicates in sets and as the same key in maps.
 */
package kd.bos.nocode.ext.metadata.wf.info;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kd.bos.dataentity.entity.SimplePropertyAttribute;

/**
 * @ClassName FilterItem
 * @Description 过滤条件: a field, its type, the compare type and the values (label, type, fieldValue)
 */
public class FilterItem implements Serializable {

    private static final long serialVersionUID = 3315530905516396735L;

    private String fieldName = null;
    private String fieldType = null;
    private String compareType = null;
    /**
     * Starts as an empty list rather than null, so two fresh items compare equal. setValue accepts
     * null, and a null list then equals only another null list, never an empty one.
     */
    private List<Map<String, Object>> value = new ArrayList<>(0);

    @SimplePropertyAttribute(name = "fieldName")
    public String getFieldName() {
        return this.fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    @SimplePropertyAttribute(name = "fieldType")
    public String getFieldType() {
        return this.fieldType;
    }

    public void setFieldType(String fieldType) {
        this.fieldType = fieldType;
    }

    @SimplePropertyAttribute(name = "compareType")
    public String getCompareType() {
        return this.compareType;
    }

    public void setCompareType(String compareType) {
        this.compareType = compareType;
    }

    @SimplePropertyAttribute(name = "value")
    public List<Map<String, Object>> getValue() {
        return this.value;
    }

    public void setValue(List<Map<String, Object>> value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        FilterItem that = (FilterItem)o;
        // The value lists are compared with List.equals, so order matters: values [a, b] and [b,
        // a] make unequal items.
        return Objects.equals(fieldName, that.fieldName) && Objects.equals(fieldType, that.fieldType)
            && Objects.equals(compareType, that.compareType) && Objects.equals(value, that.value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(fieldName, fieldType, compareType, value);
    }
}
