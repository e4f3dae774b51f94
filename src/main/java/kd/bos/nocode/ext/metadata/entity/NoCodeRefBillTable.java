/*
 * Entry entity for a table of related-form rows. It holds the reference settings that the designer
 * serialises through the property annotations: referenced bill, source form, display properties,
 * multiplicity, data range, default rows and show type. createDynamicProperty copies these values,
 * the entity's custom properties and the key field's key onto a NoCodeRefBillTableProp for use at
 * runtime.
 */
package kd.bos.nocode.ext.metadata.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

import kd.bos.dataentity.entity.ComplexPropertyAttribute;
import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.entity.Tips;
import kd.bos.entity.property.EntryProp;
import kd.bos.metadata.entity.commonfield.Field;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeDataRangeField;
import kd.bos.nocode.ext.property.NoCodeRefBillTableProp;

/**
 * 说明：关联表单表格分录实体类，对应NoCodeRefBillTableProp
 * 
 */
public class NoCodeRefBillTable extends NoCodeEntryEntity {
	private String refBillId;
	private String appId;

	private String sourceForm;
	private String refBillKey;
	private int defaultRows = 0;

	/**
	 * Reads the "inner2Outer" custom property; when it is absent the result is false, and when
	 * present it must be a Boolean or the cast fails.
	 */
	public boolean isInner2Outer(){
		if (this.getCustomProperties().containsKey("inner2Outer")) {
			return (Boolean)this.getCustomProperties().get("inner2Outer");
		} else {
			return false;
		}
	}

	@SimplePropertyAttribute
	public String getRefBillKey() {
		return refBillKey;
	}

	public void setRefBillKey(String refBillKey) {
		this.refBillKey = refBillKey;
	}

	@SimplePropertyAttribute(name = "SourceForm")
	public String getSourceForm() {
		return sourceForm;
	}

	public void setSourceForm(String sourceForm) {
		this.sourceForm = sourceForm;
	}

	@SimplePropertyAttribute(name = "RefBillId")
	public String getRefBillId() {
		return refBillId;
	}

	public void setRefBillId(String refBillId) {
		this.refBillId = refBillId;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}
	/**
	 * Starts as null and is copied to the runtime prop unchanged.
	 */
	private String billEntityIdEx = null;

	@SimplePropertyAttribute
	public String getBillEntityIdEx() {
		return billEntityIdEx;
	}

	public void setBillEntityIdEx(String billEntityIdEx) {
		this.billEntityIdEx = billEntityIdEx;
	}

	protected String propsDisplay = null;
	@JsonProperty("PropsDisplay")
	@SimplePropertyAttribute(name = "PropsDisplay")
	public String getPropsDisplay() {
		return propsDisplay;
	}

	public void setPropsDisplay(String displayProperty) {
		this.propsDisplay = displayProperty;
	}

	/**
	 * Defaults to 1, which matches the declared default value.
	 */
	private int multi = 1;

	@SimplePropertyAttribute(name = "Multi")
	@DefaultValueAttribute("1")
	public int getMulti() {
		return multi;
	}

	public void setMulti(int multi) {
		this.multi = multi;
	}

	/**
	 * The default range runs from "0" to "100", both given as strings.
	 */
	private NoCodeDataRangeField dataRange = new NoCodeDataRangeField("0","100");

	@ComplexPropertyAttribute(name = "DataRange")
	public NoCodeDataRangeField getDataRange() {
		return this.dataRange;
	}

	public void setDataRange(NoCodeDataRangeField dataRange) {
		this.dataRange = dataRange;
	}

	@SimplePropertyAttribute
	@DefaultValueAttribute("0")
	public int getDefaultRows() {
		return defaultRows;
	}

	public void setDefaultRows(int defaultRows) {
		this.defaultRows = defaultRows;
	}
	/**
	 * Defaults to "2", which matches the declared default value.
	 */
	private String showType = "2";

	private LocaleString emptyText;

	private Tips ctlTips;

	@SimplePropertyAttribute(name = "ShowType")
	@DefaultValueAttribute("2")
	public String getShowType() {
		return showType;
	}

	public void setShowType(String showType) {
		this.showType = showType;
	}

	@Override
	protected EntryProp createDynamicProperty() {
		// The prop wraps a data entity type built from this entry's items, under the entry's key.
		NoCodeRefBillTableProp prop = new NoCodeRefBillTableProp(getKey(), this.buildDataEntityType());
		prop.setDefaultRows(getDefaultRows());
		prop.setEntryMustInput(isEntryMustInput());
		prop.setFkFieldName(getFkFieldName());
		// The key field is looked up by id in the owning entity metadata; if it is not found, no
		// key field is set on the prop.
		Field<?> keyField = this.entityMetadata.getFieldById(getKeyFieldId());
		if (keyField != null) {
			prop.setKeyFieldId(keyField.getKey());
		}
		prop.setRefBillKey(this.getRefBillKey());
		prop.setId(getId());
		prop.setSourceForm(this.getSourceForm());
		prop.setDataRange(this.getDataRange());
		// All custom properties are copied first, so the explicit showType set next overrides any
		// custom entry with the same name.
		for (Map.Entry<String,Object> entry : getCustomProperties().entrySet()) {
			prop.setCustomProperty(entry.getKey(),entry.getValue());
		}
		prop.setCustomProperty("showType",this.getShowType());
		prop.setMulti(this.getMulti());
		prop.setBillEntityIdEx(this.getBillEntityIdEx());
		// Grid status comes from the "Status" custom property; it is null when unset, and the cast
		// requires a String.
		prop.setGridStatus((String) this.getCustomProperties().get("Status"));
		return prop;
	}

	@SimplePropertyAttribute
	public LocaleString getEmptyText() {
		return this.emptyText;
	}

	public void setEmptyText(LocaleString value) {
		this.emptyText = value;
	}

	@ComplexPropertyAttribute
	public Tips getCtlTips() {
		return this.ctlTips;
	}

	public void setCtlTips(Tips ctlTips) {
		this.ctlTips = ctlTips;
	}
}
