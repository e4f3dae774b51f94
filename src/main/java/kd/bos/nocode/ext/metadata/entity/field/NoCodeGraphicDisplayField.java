/*
 * Defines a text-based field that shows fixed content. Its content string goes to the editor under
 * content, with control type gtd, and also becomes the property's default value. Storage is
 * declared as NCLOB, and the server editor takes over the field's sensitive-info setting.
 */
package kd.bos.nocode.ext.metadata.entity.field;

import java.util.Map;

import kd.bos.dataentity.entity.DataEntityTypeAttribute;
import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.entity.property.TextProp;
import kd.bos.form.field.FieldEdit;
import kd.bos.metadata.entity.commonfield.TextField;
import kd.bos.nocode.ext.form.field.NoCodeTextEdit;
import kd.bos.nocode.ext.metadata.entity.helper.FieldCreateEditorHelper;
import kd.bos.nocode.ext.property.NoCodeGraphicDisplayProp;

/**
 * 图文显示
 */
@DataEntityTypeAttribute(name = "NoCodeGraphicDisplayField")
public class NoCodeGraphicDisplayField extends TextField implements IFieldTypeChangeSupport {
    private static final long serialVersionUID = 3744285440456080977L;

    public NoCodeGraphicDisplayField() {
    }

    private String content = "";

    @SimplePropertyAttribute(name = "Content")
    @DefaultValueAttribute("")
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public Map<String, Object> createEditor() {
        final Map<String, Object> editor = super.createEditor();

        // Content and type are put after the helper runs, so these two keys always hold this
        // field's values, whatever the helper placed under them.
        FieldCreateEditorHelper.setupEditor(this, editor);
        editor.put("content", this.getContent());
        editor.put("type", "gtd");
        return editor;
    }

    @Override
    public TextProp createDynamicProperty() {
        final NoCodeGraphicDisplayProp prop = new NoCodeGraphicDisplayProp();
        // The configured content doubles as the property's default value, so editing content
        // changes both what the editor shows and the default.
        prop.setNoCodeDefValue(getContent());
        prop.setCustomProperty("_FieldType_", NoCodeGraphicDisplayField.class.getSimpleName());
        return prop;
    }

    @Override
    protected FieldEdit createServerEditor() {
        NoCodeTextEdit edit = new NoCodeTextEdit();
        // The text editor takes over the field's sensitive-info flag, so sensitive handling
        // applies to this field as to a plain text field.
        edit.setSensitiveInfo(isSensitiveInfo());
        return edit;
    }

    private boolean isFieldTypeChanged = false;

    @Override
    public boolean isFieldTypeChanged() {
        return isFieldTypeChanged;
    }

    @Override
    public void setFieldTypeChanged(boolean isChanged) {
        isFieldTypeChanged = isChanged;
    }

    private String modifyFlag;

    @Override
    public String getModifyFlag() {
        return modifyFlag;
    }

    @Override
    public void setModifyFlag(String flag) {
        this.modifyFlag = flag;
    }

    @Override
    public int getFieldDBType() {
        // Declares the value column as NCLOB, a large character type, so the content is not held
        // to a short text length.
        return java.sql.Types.NCLOB;
    }

}
