/*
 * One request parameter as a name and a string value, both persisted as simple properties.
 * Equality and hash code cover both fields, so the pair behaves as a value in sets and as a map
 * key.
 */
package kd.bos.nocode.ext.metadata.wf.info;

import java.io.Serializable;
import java.util.Objects;

import kd.bos.dataentity.entity.SimplePropertyAttribute;

/**
 * @ClassName ParameterSetting
 * @Description 请求参数: a name and its value
 */
public class ParameterSetting implements Serializable {

    private static final long serialVersionUID = 8153093001633415962L;

    private String name = null;
    private String value = null;

    @SimplePropertyAttribute(name = "name")
    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @SimplePropertyAttribute(name = "value")
    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        ParameterSetting that = (ParameterSetting)o;
        // Null-safe: two settings whose names are both null still match when their values match,
        // and a null value equals only a null value.
        return Objects.equals(name, that.name) && Objects.equals(value, that.value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, value);
    }
}
