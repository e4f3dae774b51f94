/*
 * Defines a date field whose format type picks both the client editor type and the server editor:
 * "1" gives date and NoCodeDateEdit, "2" gives month and NoCodeYearMonthEdit, "3" gives year and
 * NoCodeYearEdit, and anything else gives datetime and NoCodeDateTimeEdit. The format type and the
 * default value are copied onto a NoCodeDateTimeProp. When the format matches DateFormatEnum.DATE,
 * the region type and the filter control are narrowed to plain dates. The field also keeps the
 * flags that IFieldTypeChangeSupport requires.
 */
package kd.bos.nocode.ext.metadata.entity.field;

import java.util.Map;

import kd.bos.dataentity.entity.DataEntityTypeAttribute;
import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.entity.format.FormatTypes;
import kd.bos.entity.property.DateTimeProp;
import kd.bos.form.field.FieldEdit;
import kd.bos.metadata.entity.commonfield.DateTimeField;
import kd.bos.nocode.ext.constant.DateFormatEnum;
import kd.bos.nocode.ext.form.field.NoCodeDateEdit;
import kd.bos.nocode.ext.form.field.NoCodeDateTimeEdit;
import kd.bos.nocode.ext.form.field.NoCodeYearEdit;
import kd.bos.nocode.ext.form.field.NoCodeYearMonthEdit;
import kd.bos.nocode.ext.metadata.entity.helper.FieldCreateEditorHelper;
import kd.bos.nocode.ext.property.NoCodeDateTimeProp;
import kd.bos.nocode.metadata.IDateFormatSupport;

/**
 * 日期字段
 */
@DataEntityTypeAttribute(name = "NoCodeDateField")
public class NoCodeDateField extends DateTimeField implements IFieldTypeChangeSupport, IDateFormatSupport {

    private static final long serialVersionUID = -8856105242162389L;

    /**
     * 格式类型
     */
    private String formatType = "1";

    /** 字段类型标识 */
    private boolean isFieldTypeChanged;
    /**
     * 字段标识
     */
    private String modifyFlag;

    /**
     * 缺省值
     */
    private String noCodeDefValue;

    @Override
    public Map<String, Object> createEditor() {
        final Map<String, Object> editor = super.createEditor();
        FieldCreateEditorHelper.setupEditor(this, editor);
        switch (formatType) {
            case "1":
                editor.put("type", "date");
                break;
            case "2":
                editor.put("type", "month");
                break;
            case "3":
                editor.put("type", "year");
                break;
            default:
                editor.put("type", "datetime");
                break;
        }
        return editor;
    }

    /**
     * This switch must stay in step with the one in createEditor; for example, formatType "2"
     * yields client type "month" there and NoCodeYearMonthEdit here.
     */
    protected FieldEdit createServerEditor() {
        FieldEdit edit;
        switch (formatType) {
            case "1":
                edit = new NoCodeDateEdit();
                break;
            case "2":
                edit = new NoCodeYearMonthEdit();
                break;
            case "3":
                edit = new NoCodeYearEdit();
                break;
            default:
                edit = new NoCodeDateTimeEdit();
                break;
        }
        return edit;
    }

    @Override
    public DateTimeProp createDynamicProperty() {
        final NoCodeDateTimeProp dateTimeProp = new NoCodeDateTimeProp();
        // The property receives the raw format code, so a value like "4", which both editor
        // switches send to datetime, still reaches the property unchanged.
        dateTimeProp.setFormatType(this.formatType);
        // 缺省值
        dateTimeProp.setNoCodeDefValue(getNoCodeDefValue());
        dateTimeProp.setCustomProperty("_FieldType_", NoCodeDateField.class.getSimpleName());
        return dateTimeProp;
    }

    @Override
    protected void setDynamicProperty(final DateTimeProp prop) {
        super.setDynamicProperty(prop);
        // Only the DATE format narrows the region type; other formats keep whatever the base setup
        // assigned.
        if (isDate()) {
            prop.setRegionType(FormatTypes.Date.getValue());
        }
    }

    @Override
    public String getFilterControlType() {
        // Starts from the base control type and replaces it with "date" only for the DATE format.
        String filterControlType = super.getFilterControlType();
        if (isDate()) {
            filterControlType = "date";
        }
        return filterControlType;
    }

    private boolean isDate() {
        return DateFormatEnum.DATE.getCode().equals(getFormatType());
    }

    @SimplePropertyAttribute(name = "FormatType")
    @DefaultValueAttribute("1")
    public String getFormatType() {
        return formatType;
    }

    public void setFormatType(final String formatType) {
        this.formatType = formatType;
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

    @SimplePropertyAttribute
    public String getNoCodeDefValue() {
        return noCodeDefValue;
    }

    public void setNoCodeDefValue(String noCodeDefValue) {
        this.noCodeDefValue = noCodeDefValue;
    }

}
