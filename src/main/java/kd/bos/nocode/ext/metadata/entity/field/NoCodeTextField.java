/*
 * Describes a single-line text field in form metadata, and turns that description into editors and
 * a runtime property. textValidType is the main setting. The isPhone, isEMail, isUrl, isIdCard and
 * isPassword checks compare it to fixed codes. createEditor uses them to choose the client
 * editor's "type", createServerEditor uses them to choose the server edit control, and
 * createDynamicProperty copies the result into a NoCodeTextProp. The class also carries the
 * IFieldTypeChangeSupport state: a changed flag and a modify flag. Nothing in this class sets or
 * reads that state.
 */
package kd.bos.nocode.ext.metadata.entity.field;

import java.util.Map;

import kd.bos.dataentity.entity.DataEntityTypeAttribute;
import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.entity.property.TextProp;
import kd.bos.form.field.FieldEdit;
import kd.bos.form.field.TextEdit;
import kd.bos.metadata.entity.commonfield.TextField;
import kd.bos.nocode.ext.form.field.NoCodeEmailEdit;
import kd.bos.nocode.ext.form.field.NoCodeTelephoneEdit;
import kd.bos.nocode.ext.form.field.NoCodeTextEdit;
import kd.bos.nocode.ext.metadata.entity.helper.FieldCreateEditorHelper;
import kd.bos.nocode.ext.property.NoCodeTextProp;

@DataEntityTypeAttribute(name = "NoCodeTextField")
public class NoCodeTextField extends TextField implements IFieldTypeChangeSupport {// 单行文本

	private static final long serialVersionUID = -3148987663239981039L;
	/**
	 * These codes are matched with equalsIgnoreCase, so a stored value of "PHONE" or "Phone" also
	 * counts as phone.
	 */
	public static final String TEXT_VALID_TYPE_PWD = "pwd";
	protected static final String TEXT_VALID_TYPE_PHONE = "phone";
	protected static final String TEXT_VALID_TYPE_EMAIL = "email";
	protected static final String TEXT_VALID_TYPE_URL = "url";
	protected static final String TEXT_VALID_TYPE_IDCARD = "idcard";

	/**
	 * The default "none" matches no code. The client editor then keeps the "type" that
	 * super.createEditor produced, and the server side gets a NoCodeTextEdit.
	 */
	private String textValidType = "none";
	private String scanMob = "all";
	private boolean allowChange = false;// 允许输入
	private int maxLength = 400;
	private String dataMasking;

	@SimplePropertyAttribute(name = "AllowChange")
	@DefaultValueAttribute("false")
	public boolean getAllowChange() {
		return allowChange;
	}

	public void setAllowChange(boolean allowChange) {
		this.allowChange = allowChange;
	}

	@SimplePropertyAttribute
	@DefaultValueAttribute("none")
	public String getTextValidType() {
		return textValidType;
	}

	public void setTextValidType(final String textValidType) {
		this.textValidType = textValidType;
	}

	@SimplePropertyAttribute
	@DefaultValueAttribute("all")
	public String getScanMob() {
		return scanMob;
	}

	public void setScanMob(String scanMob) {
		this.scanMob = scanMob;
	}

	@SimplePropertyAttribute
	@DefaultValueAttribute("400")
	public int getMaxLength() {
		return maxLength;
	}

	public void setMaxLength(int value) {
		this.maxLength = value;
	}

	/**
	 * If textValidType is null, equalsIgnoreCase(null) returns false. Every isX check is then
	 * false, and the field behaves like "none".
	 */
	public boolean isPhone() {
		return TEXT_VALID_TYPE_PHONE.equalsIgnoreCase(this.getTextValidType());
	}

	public boolean isEMail() {
		return TEXT_VALID_TYPE_EMAIL.equalsIgnoreCase(this.getTextValidType());
	}

	public boolean isUrl() {
		return TEXT_VALID_TYPE_URL.equalsIgnoreCase(this.getTextValidType());
	}

	public boolean isIdCard() {
		return TEXT_VALID_TYPE_IDCARD.equalsIgnoreCase(this.getTextValidType());
	}

	public boolean isPassword() {
		return TEXT_VALID_TYPE_PWD.equalsIgnoreCase(this.getTextValidType());
	}

	@SimplePropertyAttribute(name = "DataMasking")
	public String getDataMasking() {
		return dataMasking;
	}

	public void setDataMasking(String dataMasking) {
		this.dataMasking = dataMasking;
	}

	@Override
	public Map<String, Object> createEditor() {
		// The editor map comes from TextField and is changed in place. The else-if chain sets at
		// most one "type", checked in the order phone, email, idcard, url. "pwd" and "none" leave
		// the inherited type unchanged.
		Map<String, Object> editor = super.createEditor();
		if (isPhone())
			editor.put("type", "telephone");
		else if (isEMail())
			editor.put("type", "email");
		else if (isIdCard()) {
			editor.put("type", "idcard");
		} else if (isUrl()) {
			editor.put("type", "url");
		}
		// The helper runs only after "type" is decided. It receives both this field and the map,
		// so it can read or overwrite what was set above.
		FieldCreateEditorHelper.setupEditor(this, editor);
		return editor;
	}

	/**
	 * Only phone and email get dedicated server controls. The idcard, url, pwd and none cases all
	 * fall through to NoCodeTextEdit. Only that branch passes isSensitiveInfo on.
	 */
	protected FieldEdit createServerEditor() {
		if (isPhone())
			return new NoCodeTelephoneEdit();
		if (isEMail())
			return new NoCodeEmailEdit();
		TextEdit edit = new NoCodeTextEdit();
		edit.setSensitiveInfo(isSensitiveInfo());
		return edit;
	}

	/**
	 * @return 标准字段类型转动态字段的唯一扩展
	 */
	@Override
	public TextProp createDynamicProperty() {
		// 子类直接new，先实现构造，再set属性
		NoCodeTextProp noCodeTextProp = new NoCodeTextProp();
		// A field stored with "pwd" produces a prop with both textValidType "pwd" and password
		// true. Any other code leaves password false.
		noCodeTextProp.setTextValidType(textValidType);
		noCodeTextProp.setPassword(isPassword());

		noCodeTextProp.setDataMasking(getDataMasking());
		// ext属性需要手动set,简单的字段用SimplePropertyAttribute注解自动设定
		noCodeTextProp.setNoCodeDefValue(getNoCodeDefValue());
		// Tags the prop with the literal simple name "NoCodeTextField" under "_FieldType_", so the
		// runtime property records which design-time field produced it.
		noCodeTextProp.setCustomProperty("_FieldType_", NoCodeTextField.class.getSimpleName());
		return noCodeTextProp;
	}

	/**
	 * Unlike noCodeDefValue, these two fields are only reachable through the interface overrides.
	 * Their getters carry no SimplePropertyAttribute in this class.
	 */
	private boolean isFieldTypeChanged = false;
	private String modifyFlag;
	private String noCodeDefValue;

	@Override
	public boolean isFieldTypeChanged() {
		return isFieldTypeChanged;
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

	@SimplePropertyAttribute
	public String getNoCodeDefValue() {
		return noCodeDefValue;
	}

	public void setNoCodeDefValue(String noCodeDefValue) {
		this.noCodeDefValue = noCodeDefValue;
	}
}
