package kd.bos.nocode.ext.metadata.entity.field;

import java.io.Serializable;

import kd.bos.dataentity.entity.SimplePropertyAttribute;

/**
 * An inclusive range held as two strings (a count or a number range), stored with the field's
 * metadata and sent to the client as it is.
 */
public class NoCodeDataRangeField implements Serializable {

    /**
     * Changing this value makes instances serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = -3371512066146424218L;

    private String min;

    private String max;

    public NoCodeDataRangeField() {
    }

    /**
     * Nothing here checks that min is not above max, or that either parses as a number.
     */
    public NoCodeDataRangeField(String min, String max) {
        this.min = min;
        this.max = max;
    }

    @SimplePropertyAttribute(name = "min")
    public String getMin() {
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }

    @SimplePropertyAttribute(name = "max")
    public String getMax() {
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }
}
