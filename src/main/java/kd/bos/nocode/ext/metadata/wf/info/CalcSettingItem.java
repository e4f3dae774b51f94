/*
 * A SettingItem subtype that configures a custom variable calculation. It holds the variable's
 * name and type, plus decimal settings that default to digit, a maxLength of 38 and a scale of 2.
 * Each getter is annotated so that the data-entity serializer reads and writes it under the given
 * property name.
 */
package kd.bos.nocode.ext.metadata.wf.info;

import com.fasterxml.jackson.annotation.JsonIgnore;

import kd.bos.dataentity.entity.SimplePropertyAttribute;

/**
 * @ClassName CalcSettingItem
 * @Description 自定义变量计算配置项对象
 */
public class CalcSettingItem extends SettingItem {

    private static final long serialVersionUID = 4110084237195447147L;

    private String customVarName = null;
    private String customVarType = null;

    private String decimalDataType = "digit";

    private int maxLength = 38;
    private int scale = 2;

    @SimplePropertyAttribute(name = "customVarName")
    public String getCustomVarName() {
        return this.customVarName;
    }

    public void setCustomVarName(String customVarName) {
        this.customVarName = customVarName;
    }

    @SimplePropertyAttribute(name = "customVarType")
    public String getCustomVarType() {
        return this.customVarType;
    }

    public void setCustomVarType(String customVarType) {
        this.customVarType = customVarType;
    }

    @SimplePropertyAttribute(name = "decimalDataType")
    public String getDecimalDataType() {
        return this.decimalDataType;
    }

    public void setDecimalDataType(String decimalDataType) {
        this.decimalDataType = decimalDataType;
    }

    @SimplePropertyAttribute(name = "maxLength")
    public int getMaxLength() {
        return this.maxLength;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    @SimplePropertyAttribute(name = "scale")
    public int getScale() {
        return this.scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    /**
     * Returns true unless the inherited assignment equals "$assignment", ignoring case. A null
     * assignment also gives true, because equalsIgnoreCase(null) returns false. JsonIgnore keeps
     * this derived flag out of Jackson output.
     */
    @JsonIgnore
    public boolean isUpdateModel() {
        return !"$assignment".equalsIgnoreCase(this.getAssignment());
    }
}
