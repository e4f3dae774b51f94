/*
 * An output parameter: a number, a type and a list of option maps, each persisted as a simple
 * property.
 */
package kd.bos.nocode.ext.metadata.wf.nodes.automicro;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.SimplePropertyAttribute;

/**
 * 返回参数: its number, its type and, for option types, its options (never null).
 */
public class OutParam implements Serializable {
    private static final long serialVersionUID = -6072914391408561730L;

    private String number = null;
    private String type = null;
    /**
     * Starts empty, and setOption swaps null for a new empty list, so options can be iterated
     * without a null check. For example, setOption(null) leaves an empty list.
     */
    private List<Map<String, Object>> option = new ArrayList<>(0);

    @SimplePropertyAttribute(name = "number")
    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    @SimplePropertyAttribute(name = "type")
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @SimplePropertyAttribute(name = "option")
    public List<Map<String, Object>> getOption() {
        return option;
    }

    public void setOption(List<Map<String, Object>> option) {
        this.option = option == null ? new ArrayList<>(0) : option;
    }
}
