/*
 * Adapts the creation-date field for no-code forms by building a NoCodeCreateDateProp tagged with
 * "NoCodeCreateDateField" and by adding the shared no-code editor keys to the base editor map.
 */
package kd.bos.nocode.ext.metadata.entity.field;

import java.util.Map;

import kd.bos.dataentity.entity.DataEntityTypeAttribute;
import kd.bos.entity.property.DateTimeProp;
import kd.bos.metadata.entity.businessfield.CreateDateField;
import kd.bos.nocode.ext.metadata.entity.helper.FieldCreateEditorHelper;
import kd.bos.nocode.ext.property.NoCodeCreateDateProp;
import kd.bos.nocode.metadata.IDateFormatSupport;

/**
 * 创建时间字段
 */
@DataEntityTypeAttribute(name = "NoCodeCreateDateField")
public class NoCodeCreateDateField extends CreateDateField implements IDateFormatSupport {

    private static final long serialVersionUID = -3603005452699133588L;

    @Override
    public DateTimeProp createDynamicProperty() {
        final NoCodeCreateDateProp prop = new NoCodeCreateDateProp();
        prop.setCustomProperty("_FieldType_", NoCodeCreateDateField.class.getSimpleName());
        return prop;
    }

    @Override
    public Map<String, Object> createEditor() {
        final Map<String, Object> editor = super.createEditor();
        FieldCreateEditorHelper.setupEditor(this, editor);
        return editor;
    }

    /**
     * Returns null for every instance.
     */
    public String getLock() {
        return null;
    }

    /**
     * The format type is fixed at "0" for every instance and has no setter, unlike
     * NoCodeDateField, whose format type defaults to "1" and can be changed.
     */
    public String getFormatType() {
        return "0";
    }

}
