/*
 * Holds a range input's start and end texts as a serializable bean; the SimplePropertyAttribute
 * annotations on the getters expose them as the properties start and end.
 */
package kd.bos.nocode.ext.metadata.entity.field;

import java.io.Serializable;

import kd.bos.dataentity.entity.SimplePropertyAttribute;

/**
 * The two texts of a range input, a start and an end: placeholders or default values.
 */
public class NoCodeRangeInputTextField implements Serializable {

    private static final long serialVersionUID = 6183526190851275624L;

    private String start;

    private String end;

    /**
     * Leaves both texts null until the setters fill them.
     */
    public NoCodeRangeInputTextField() {
    }

    /**
     * Sets both texts at once; neither is checked, so either may be null.
     */
    public NoCodeRangeInputTextField(String start, String end) {
        this.start = start;
        this.end = end;
    }

    @SimplePropertyAttribute(name = "start")
    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    @SimplePropertyAttribute(name = "end")
    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }
}
