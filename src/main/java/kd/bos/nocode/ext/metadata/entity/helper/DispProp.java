/*
 * Holds the display settings of one property as a serializable bean, read and written through
 * paired getters and setters. Each getter carries a property-attribute annotation naming the key
 * it is stored under, and some also carry Jackson names, so the same object maps to both the
 * metadata attributes and JSON. Key, caption, type and isMulti have explicit JsonProperty names,
 * while the rest take Jackson's defaults from their getter names. Lists start empty rather than
 * null, but the setters accept any value.
 */
package kd.bos.nocode.ext.metadata.entity.helper;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.CollectionPropertyAttribute;
import kd.bos.dataentity.entity.ComplexPropertyAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.nocode.ext.constant.ValueMapItemVO;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeDataRangeField;
import kd.bos.nocode.ext.pojo.NoCodeFilterField;

public class DispProp implements Serializable {

    private static final long serialVersionUID = -7570064778841014391L;
    /**
     * Stored under "PropKey" through getProperyKey and setProperyKey; null until set.
     */
    private String propertyKey = null;
    private String propertyCaption = null;
    /**
     * Starts as an empty string rather than null, so "type" is written as "" when no type was set.
     */
    private String type = "";
    /**
     * Starts as an empty list, so getItems returns a list even when setItems was never called.
     */
    private List<ValueMapItemVO> items = new ArrayList<>(0);
    /**
     * Exposed as "isMulti" in JSON; without the JsonProperty, Jackson would name a boolean
     * is-getter "multi".
     */
    private boolean isMulti = false;
    private String entityId;
    private String displayProp;

    private String formatType;
    // 筛选字段
    private List<NoCodeFilterField> filterFields = new ArrayList<>(16);
    // 精度（数字）
    private int precision;
    // 保留小数（数字）
    private int scale;
    // 数据范围
    private NoCodeDataRangeField dataRange;
    // 字段状态
    private String status;
    // 最大长度
    private int maxLength;

    /**
     * False unless set; read through isInnerTable under the "innerTable" key.
     */
    private boolean innerTable;

    /**
     * The JsonProperty fixes the JSON key as "PropKey" regardless of the getter's spelling; both
     * PropKey and PropCap are flagged isPrimaryKey.
     */
    @JsonProperty("PropKey")
    @SimplePropertyAttribute(name = "PropKey", isPrimaryKey = true)
    public String getProperyKey() {
        return propertyKey;
    }

    public void setProperyKey(String propertyKey) {
        this.propertyKey = propertyKey;
    }


    @JsonProperty("PropCap")
    @SimplePropertyAttribute(name = "PropCap", isPrimaryKey = true)
    public String getPropertyCaption() {
        return propertyCaption;
    }

    public void setPropertyCaption(String propertyCaption) {
        this.propertyCaption = propertyCaption;
    }

    @JsonProperty("type")
    @SimplePropertyAttribute(name = "type")
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


    /**
     * No JsonProperty, so JSON uses the default name "items"; the live list is returned, so
     * callers' edits change this object.
     */
    @CollectionPropertyAttribute(name = "items", collectionItemPropertyType = ValueMapItemVO.class)
    public List<ValueMapItemVO> getItems() {
        return items;
    }

    public void setItems(List<ValueMapItemVO> items) {
        this.items = items;
    }

    /**
     * 是否是多选属性
     */
    @SimplePropertyAttribute(name = "isMulti")
    @JsonProperty("isMulti")
    public boolean isMulti() {
        return isMulti;
    }

    public void setMulti(boolean multi) {
        isMulti = multi;
    }

    /**
     * Neither this nor the getters below set a JsonProperty, so their JSON names follow the getter
     * names.
     */
    @SimplePropertyAttribute(name = "entityId")
    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    @SimplePropertyAttribute(name = "displayProp")
    public String getDisplayProp() {
        return displayProp;
    }

    public void setDisplayProp(String displayProp) {
        this.displayProp = displayProp;
    }

    @SimplePropertyAttribute(name = "formatType")
    public String getFormatType() {
        return formatType;
    }

    public void setFormatType(String formatType) {
        this.formatType = formatType;
    }

    /**
     * Persisted under its own name, "filterFields", apart from getFormatType's "formatType".
     */
    @CollectionPropertyAttribute(collectionItemPropertyType = NoCodeFilterField.class, name = "filterFields")
    public List<NoCodeFilterField> getFilterFields() {
        return filterFields;
    }

    public void setFilterFields(List<NoCodeFilterField> filterFields) {
        this.filterFields = filterFields;
    }

    @SimplePropertyAttribute(name = "precision")
    public int getPrecision() {
        return precision;
    }

    public void setPrecision(int precision) {
        this.precision = precision;
    }

    @SimplePropertyAttribute(name = "scale")
    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    /**
     * Stored as one nested object under "dataRange"; null until set.
     */
    @ComplexPropertyAttribute(name = "dataRange")
    public NoCodeDataRangeField getDataRange() {
        return dataRange;
    }

    public void setDataRange(NoCodeDataRangeField dataRange) {
        this.dataRange = dataRange;
    }

    @SimplePropertyAttribute(name = "status")
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @SimplePropertyAttribute(name = "maxLength")
    public int getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    @SimplePropertyAttribute(name = "innerTable")
    public boolean isInnerTable() {
        return innerTable;
    }

    public void setInnerTable(boolean innerTable) {
        this.innerTable = innerTable;
    }
}
