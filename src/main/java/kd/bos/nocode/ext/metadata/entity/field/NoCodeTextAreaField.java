/*
 * Defines a no-code multi-line text field: its client editor gets a default line count, its server
 * editor is a NoCodeTextAreaEdit, and its runtime property is a NoCodeTextAreaProp that copies the
 * encrypt flag, the no-code default value and a _FieldType_ tag. A maximum length of 1000 by
 * default is also kept as a property.
 */
package kd.bos.nocode.ext.metadata.entity.field;

import java.util.Map;

import kd.bos.dataentity.entity.DataEntityTypeAttribute;
import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.entity.property.TextAreaProp;
import kd.bos.form.field.FieldEdit;
import kd.bos.metadata.entity.commonfield.TextAreaField;
import kd.bos.nocode.ext.form.field.NoCodeTextAreaEdit;
import kd.bos.nocode.ext.metadata.entity.helper.FieldCreateEditorHelper;
import kd.bos.nocode.ext.property.NoCodeTextAreaProp;

@DataEntityTypeAttribute(name = "NoCodeTextAreaField")
public class NoCodeTextAreaField extends TextAreaField implements IFieldTypeChangeSupport {

	private static final long serialVersionUID = -2662791605356783115L;

	protected FieldEdit createServerEditor() {
		return new NoCodeTextAreaEdit();
	}

	/**
	 * 默认显示行数
	 */
	private int defaultLines = 3;

	@SimplePropertyAttribute(name = "DefaultLines")
	public int getDefaultLines() {
		return defaultLines;
	}

	public void setDefaultLines(int defaultLines) {
		this.defaultLines = defaultLines;
	}

	/**
	 * 创建多行文本控件模型，这里设置的值，都会用于前端组件绘制
	 */
	@Override
	public Map<String, Object> createEditor() {
		Map<String, Object> createEditor = super.createEditor();

		// 设置单据特有属性
		FieldCreateEditorHelper.setupEditor(this, createEditor);

		// Put after the helper runs, so this value replaces any defaultLines key the helper wrote;
		// it is 3 unless set.
		createEditor.put("defaultLines", this.getDefaultLines());
		return createEditor;
	}

	@Override
	public TextAreaProp createDynamicProperty() {
		NoCodeTextAreaProp textAreaProp = new NoCodeTextAreaProp();
		// The encrypt flag and default value are copied when the property is created; later field
		// changes are not seen by it.
		textAreaProp.setEncrypt(this.isEncrypt());
		textAreaProp.setNoCodeDefValue(this.getNoCodeDefValue());
		textAreaProp.setCustomProperty("_FieldType_", NoCodeTextAreaField.class.getSimpleName());
		return textAreaProp;
	}

	/**
	 * Plain state for IFieldTypeChangeSupport; nothing in this class reads it.
	 */
	private boolean isFieldTypeChanged = false;
	private String modifyFlag;

	@Override
	public boolean isFieldTypeChanged() {
		return this.isFieldTypeChanged;
	}

	@Override
	public void setFieldTypeChanged(boolean isChanged) {
		this.isFieldTypeChanged = isChanged;
	}

	@Override
	public String getModifyFlag() {
		return modifyFlag;
	}

	@Override
	public void setModifyFlag(String flag) {
		this.modifyFlag = flag;
		
	}

	/**
	 * 设置无代码控件默认值
	 */
	private String noCodeDefValue;

	/**
	 * 最大长度
	 */
	private int maxLength = 1000;

	/**
	 * Neither the editor map nor the runtime property built in this class receives this value.
	 */
	@SimplePropertyAttribute
	@DefaultValueAttribute("1000")
	public int getMaxLength() {
		return maxLength;
	}

	public void setMaxLength(int value) {
		this.maxLength = value;
	}

	@SimplePropertyAttribute
	public String getNoCodeDefValue() {
		return noCodeDefValue;
	}

	public void setNoCodeDefValue(String noCodeDefValue) {
		this.noCodeDefValue = noCodeDefValue;
	}

}
