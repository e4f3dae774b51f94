/*
 * Defines a no-code rich-text field: it always stores its value as NCLOB, marks its client editor
 * as "richtext", hands the sensitive-info flag to a NoCodeTextEdit server editor, and builds a
 * NoCodeRichTextProp that carries the no-code default value and a _FieldType_ tag.
 */
package kd.bos.nocode.ext.metadata.entity.field;

import java.util.Map;

import kd.bos.dataentity.entity.DataEntityTypeAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.entity.property.TextProp;
import kd.bos.form.field.FieldEdit;
import kd.bos.metadata.entity.commonfield.TextField;
import kd.bos.nocode.ext.form.field.NoCodeTextEdit;
import kd.bos.nocode.ext.metadata.entity.helper.FieldCreateEditorHelper;
import kd.bos.nocode.ext.property.NoCodeRichTextProp;

@DataEntityTypeAttribute(name = "NoCodeRichTextField")
public class NoCodeRichTextField extends TextField implements IFieldTypeChangeSupport {

	private static final long serialVersionUID = -3359895395032671234L;

	/**
	 * 创建富文本编辑器模型，相对于Edit来说，这里设置的值，都会用于前端组件绘制
	 */
	@Override
	public Map<String, Object> createEditor() {
		Map<String, Object> createEditor = super.createEditor();

		// 设置单据特有属性
		FieldCreateEditorHelper.setupEditor(this, createEditor);

		// Set after the helper runs, so "richtext" replaces the type written by the base class or
		// the helper.
		createEditor.put("type", "richtext");
		return createEditor;
	}

	protected FieldEdit createServerEditor() {
		NoCodeTextEdit edit = new NoCodeTextEdit();
		// The sensitive-info flag is copied when the editor is created.
		edit.setSensitiveInfo(this.isSensitiveInfo());
		return edit;
	}

	public int getFieldDBType() {
		// NCLOB whatever length the text settings hold.
		return java.sql.Types.NCLOB;
	}

	@Override
	public TextProp createDynamicProperty() {
		NoCodeRichTextProp textProp = new NoCodeRichTextProp();
		textProp.setNoCodeDefValue(this.getNoCodeDefValue());
		textProp.setCustomProperty("_FieldType_", NoCodeRichTextField.class.getSimpleName());
		return textProp;
	}

	/**
	 * 设置无代码控件默认值
	 */
	private String noCodeDefValue;

	@SimplePropertyAttribute
	public String getNoCodeDefValue() {
		return noCodeDefValue;
	}

	public void setNoCodeDefValue(String noCodeDefValue) {
		this.noCodeDefValue = noCodeDefValue;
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
}
