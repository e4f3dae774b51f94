// Stand-in for the platform's designer text field: a text property; the editor gets the (virtual) maximum length.
package kd.bos.metadata.entity.commonfield;

import java.util.Map;

import kd.bos.entity.property.TextProp;
import kd.bos.form.field.FieldEdit;
import kd.bos.form.field.TextEdit;

public class TextField extends Field<TextProp> {
    private int maxLength = 255;

    public int getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    /** The plain text field is no password field. */
    public boolean isPassword() {
        return false;
    }

    @Override
    protected TextProp createDynamicProperty() {
        return new TextProp();
    }

    @Override
    public Map<String, Object> createEditor() {
        Map<String, Object> editor = super.createEditor();
        editor.put("maxLength", getMaxLength());
        return editor;
    }

    @Override
    protected FieldEdit createServerEditor() {
        return new TextEdit();
    }
}
