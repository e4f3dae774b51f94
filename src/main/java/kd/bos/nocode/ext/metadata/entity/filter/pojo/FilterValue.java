package kd.bos.nocode.ext.metadata.entity.filter.pojo;

/**
 * 过滤条件的一个值: its label, its type ("all", "empty" or "normal") and the field value.
 */
public class FilterValue {

    private String label;

    /**
     * Nothing here restricts type to the three values; fieldValue is an untyped Object and may be
     * null.
     */
    private String type;

    private Object fieldValue;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Object getFieldValue() {
        return fieldValue;
    }

    public void setFieldValue(Object fieldValue) {
        this.fieldValue = fieldValue;
    }
}
