/*
 * Defines an attachment upload field that keeps its files in a sub-entity type named after the
 * field key and, when a table name is set, mapped to that table. The field carries an allowed
 * file-type list, a default value and an upload-count range. createEditor sends all three to the
 * client, while createDynamicProperty copies the default value and the range onto a
 * NoCodeAttachmentProp. The field also keeps the type-changed flag and modify flag that
 * IFieldTypeChangeSupport requires, and it builds a server editor bound to the same table name.
 */
package kd.bos.nocode.ext.metadata.entity.field;

import java.util.Map;

import kd.bos.dataentity.entity.ComplexPropertyAttribute;
import kd.bos.dataentity.entity.DataEntityTypeAttribute;
import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.property.AttachmentProp;
import kd.bos.entity.property.MulBasedataProp;
import kd.bos.form.field.FieldEdit;
import kd.bos.metadata.entity.commonfield.AttachmentField;
import kd.bos.nocode.ext.form.field.NoCodeAttachmentEdit;
import kd.bos.nocode.ext.metadata.entity.helper.FieldCreateEditorHelper;
import kd.bos.nocode.ext.property.NoCodeAttachmentProp;

/**
 * 附件上传字段
 */
@DataEntityTypeAttribute(name = "NoCodeAttachmentUploadField")
public class NoCodeAttachmentUploadField extends AttachmentField implements IFieldTypeChangeSupport {

    private static final long serialVersionUID = -8699061836696135103L;

    /** 上传文件类型 */
    private String attachmentFileType = ".doc, .docx, .xls, .xlsx, .pdf, .rar, .zip, .txt, .jpg, .jpeg, .png, .gif, .msg";
    /** 缺省值 */
    private String attachmentDefValue = "";
    /** 上传文件数量 */
    private NoCodeDataRangeField dataRange = new NoCodeDataRangeField("0", "9");
    /** 字段类型标识 */
    private boolean isFieldTypeChanged;
    /**
     * 字段标识
     */
    private String modifyFlag;

    /**
     * This is a comma-separated extension list with a space after each comma; the default
     * annotation repeats the field initializer, so both paths yield the same list.
     */
    @SimplePropertyAttribute(name = "AttachmentFileType")
    @DefaultValueAttribute(".doc, .docx, .xls, .xlsx, .pdf, .rar, .zip, .txt, .jpg, .jpeg, .png, .gif, .msg")
    public String getAttachmentFileType() {
        return attachmentFileType;
    }

    public void setAttachmentFileType(String attachmentFileType) {
        this.attachmentFileType = attachmentFileType;
    }

    /**
     * Exposed under the name UploadNum; by default the range runs from "0" to "9", held as
     * strings.
     */
    @ComplexPropertyAttribute(name = "UploadNum")
    public NoCodeDataRangeField getDataRange() {
        return dataRange;
    }

    public void setDataRange(NoCodeDataRangeField dataRange) {
        this.dataRange = dataRange;
    }

    @SimplePropertyAttribute(name = "UploadDefValue")
    public String getAttachmentDefValue() {
        return attachmentDefValue;
    }

    public void setAttachmentDefValue(String attachmentDefValue) {
        this.attachmentDefValue = attachmentDefValue;
    }

    @Override
    public Map<String, Object> createEditor() {
        // The three upload settings go into the base editor map first, and the shared no-code
        // helper runs after them.
        Map<String, Object> editor = super.createEditor();
        editor.put("attachmentFileType", getAttachmentFileType());
        editor.put("uploadNum", getDataRange());
        editor.put("uploadDefValue", getAttachmentDefValue());
        FieldCreateEditorHelper.setupEditor(this, editor);
        return editor;
    }

    @Override
    protected AttachmentProp createDynamicProperty() {
        DynamicObjectType type = new DynamicObjectType(this.getKey());
        type.setAlias(this.getTableName());
        // A blank table name marks the sub-entity as not stored in the database and leaves its
        // route key empty. With a table name, the route key is read from the owning entity
        // metadata, so entityMetadata must already be set at that point.
        type.setDbIgnore(StringUtils.isBlank(this.getTableName()));
        String routeKey = StringUtils.isNotBlank(this.getTableName()) ? this.entityMetadata.getDBRouteKey() : "";
        type.setDBRouteKey(routeKey);
        // Properties are registered on the type before the type is handed to the property
        // constructor.
        registerProperties(type);
        NoCodeAttachmentProp prop = new NoCodeAttachmentProp(getKey(), type);
        // 缺省值
        prop.setAttachmentDefValue(getAttachmentDefValue());
        // 上传文件数量
        prop.setDataRange(getDataRange());
        prop.setCustomProperty("_FieldType_", NoCodeAttachmentUploadField.class.getSimpleName());
        return prop;
    }

    @Override
    protected void setDynamicProperty(final MulBasedataProp prop) {
        super.setDynamicProperty(prop);
        prop.setCompareGroupID("5");
    }

    public int getFieldDBType() {
        return java.sql.Types.BIGINT;
    }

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

    protected FieldEdit createServerEditor() {
        NoCodeAttachmentEdit attEdit = new NoCodeAttachmentEdit();
        // The editor gets the same table name that serves as the sub-entity alias, so server-side
        // edits target that table.
        attEdit.setTableName(this.getTableName());
        return attEdit;
    }
}
