/*
 * One comparison operator that a filter can offer. It holds an id, a localized name and an operate
 * key, plus flags and settings for the input control. Identity rests on id alone, through equals
 * and hashCode. A copy constructor and a shallow clone produce duplicates.
 */
package kd.bos.nocode.ext.metadata.entity.filter;

import java.io.Serializable;

import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.entity.SimplePropertyAttribute;

public class CompareType implements Serializable, Cloneable {

	private static final long serialVersionUID = -1L;
	/** 比较类型ID */
	private String id;
	/** 名称 */
	private LocaleString name;
	/** 对应具体校验key */
	private String operate;
	/**
	 * Defaults to true in both the no-arg constructor and the DefaultValueAttribute, so an unset
	 * value and a deserialized default agree.
	 */
	private boolean needInput;//默认needInput为true
    /** 控件分组ID */
	private int groupId;
	/** 输入控件类型 */
	private String inputCtlType;
	private String className;
	private boolean multi;

	private boolean between;

	/**
	 * 引用别的基础数据，数据来源entityId
	 */
	private String entityId;
	/**
	 * 下拉项显示
	 */
	private String propDisplay;

	/**
	 * 操作符字段类型
	 */
	private String wfFieldType;


	public CompareType() {
		this.needInput = true;
	}

	/**
	 * Copies only id, name, operate, needInput, groupId, inputCtlType and className. multi,
	 * between, entityId, propDisplay and wfFieldType keep their defaults, false or null. name is
	 * shared, not copied.
	 */
	public CompareType(CompareType compareType) {
		this.id = compareType.getId();
		this.name = compareType.getName();
		this.operate = compareType.getOperate();
		this.needInput = compareType.isNeedInput();
		this.groupId = compareType.getGroupId();
		this.inputCtlType = compareType.getInputCtlType();
		this.className = compareType.getClassName();
	}

	@SimplePropertyAttribute(name = "Between")
	public boolean isBetween() {
		return between;
	}

	public void setBetween(final boolean isBetween) {
		this.between = isBetween;
	}

	@SimplePropertyAttribute(name = "Multi")
	public boolean isMulti() {
		return multi;
	}

	public void setMulti(final boolean isMulti) {
		this.multi = isMulti;
	}

	@SimplePropertyAttribute
	public String getClassName() {
		return className;
	}

	public void setClassName(final String className) {
		this.className = className;
	}

	@SimplePropertyAttribute
	public String getInputCtlType() {
		return inputCtlType;
	}

	public void setInputCtlType(final String inputCtlType) {
		this.inputCtlType = inputCtlType;
	}

	@SimplePropertyAttribute
	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(final int groupID) {
		this.groupId = groupID;
	}

	@SimplePropertyAttribute(isPrimaryKey = true)
	public String getId() {
		return id;
	}

	public void setId(final String id) {
		this.id = id;
	}

	@SimplePropertyAttribute
	public LocaleString getName() {
		return name;
	}

	public void setName(final LocaleString name) {
		this.name = name;
	}

	@SimplePropertyAttribute
	public String getOperate() {
		return operate;
	}

	public void setOperate(final String operate) {
		this.operate = operate;
	}

	@SimplePropertyAttribute(name = "NeedInput")
	@DefaultValueAttribute("true")
	public boolean isNeedInput() {
		return needInput;
	}

	public void setNeedInput(final boolean isNeedInput) {
		this.needInput = isNeedInput;
	}

	@SimplePropertyAttribute
	public String getEntityId() {
		return entityId;
	}

	public void setEntityId(final String entityId) {
		this.entityId = entityId;
	}

	@SimplePropertyAttribute
	public String getPropDisplay() {
		return this.propDisplay;
	}

	public void setPropDisplay(final String propDisplay) {
		this.propDisplay = propDisplay;
	}


	@Override
	public boolean equals(Object obj) {
		if (obj instanceof CompareType) {
			CompareType state = (CompareType) obj;
			return state.id.equals(this.id);
		}
		// obj is not a CompareType on this path, so Object's identity check returns false.
		return super.equals(obj);
	}

	@Override
	public int hashCode() {
		// Hashes id only, which keeps it consistent with equals. id must be set before instances
		// go into hash-based collections.
		return this.id.hashCode();
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	/**
	 * Unlike the other properties, this getter has no SimplePropertyAttribute.
	 */
	public String getWfFieldType() {
		return wfFieldType;
	}

	public void setWfFieldType(String wfFieldType) {
		this.wfFieldType = wfFieldType;
	}
}
