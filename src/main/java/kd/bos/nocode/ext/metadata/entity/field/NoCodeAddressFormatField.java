/*
 * Defines an address-format text field whose runtime property is a NoCodeAddressFormatProp
 * carrying the configured default value. createDynamicProperty builds that property, and
 * setDynamicProperty adds the compare group list and the field-type marker after the base
 * settings. createEditor adds the shared no-code editor keys, and createServerEditor supplies a
 * NoCodeTextEdit.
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
import kd.bos.nocode.ext.property.NoCodeAddressFormatProp;

/**
 * 地址格式字段
 */
@DataEntityTypeAttribute(name = "NoCodeAddressFormatField")
public class NoCodeAddressFormatField extends TextField {

    private static final long serialVersionUID = -2804952837033657753L;

    /**
     * 缺省值
     */
    private String noCodeDefValue;

    public NoCodeAddressFormatField() {
    }

    @Override
    public TextProp createDynamicProperty() {
        final NoCodeAddressFormatProp prop = new NoCodeAddressFormatProp();
        // 缺省值
        prop.setNoCodeDefValue(getNoCodeDefValue());
        return prop;
    }

    @Override
    protected void setDynamicProperty(final TextProp prop) {
        super.setDynamicProperty(prop);
        // These run after super.setDynamicProperty, so these two values are the last ones written;
        // the type marker becomes the simple class name, "NoCodeAddressFormatField".
        prop.setCompareGroupID("0,5,9");
        prop.setCustomProperty("_FieldType_", NoCodeAddressFormatField.class.getSimpleName());
    }

    @Override
    public Map<String, Object> createEditor() {
        final Map<String, Object> editor = super.createEditor();
        FieldCreateEditorHelper.setupEditor(this, editor);
        return editor;
    }

    @SimplePropertyAttribute
    public String getNoCodeDefValue() {
        return noCodeDefValue;
    }

    public void setNoCodeDefValue(String noCodeDefValue) {
        this.noCodeDefValue = noCodeDefValue;
    }

    /**
     * Server-side editing uses the generic no-code text editor, not an address-specific one.
     */
    protected FieldEdit createServerEditor() {
        return new NoCodeTextEdit();
    }

}
