/*
 * Adapts the platform geo-point field to no-code forms. The editor map passes through the shared
 * FieldCreateEditorHelper, the server editor is NoCodeGeoPointEdit, and each property this field
 * sets gets a _FieldType_ marker naming this class.
 */
package kd.bos.nocode.ext.metadata.entity.field;

import java.util.Map;

import kd.bos.dataentity.entity.DataEntityTypeAttribute;
import kd.bos.entity.property.GeoPointProp;
import kd.bos.form.field.FieldEdit;
import kd.bos.metadata.entity.commonfield.GeoPointField;
import kd.bos.nocode.ext.form.field.NoCodeGeoPointEdit;
import kd.bos.nocode.ext.metadata.entity.helper.FieldCreateEditorHelper;

/**
 * 地理位置
 */
@DataEntityTypeAttribute(name = "NoCodeGEOField")
public class NoCodeGEOField extends GeoPointField {
    private static final long serialVersionUID = -6851055709311307935L;

    public NoCodeGEOField() {
    }

    @Override
    public Map<String, Object> createEditor() {
        final Map<String, Object> editor = super.createEditor();
        FieldCreateEditorHelper.setupEditor(this, editor);
        return editor;
    }

    @Override
    protected void setDynamicProperty(GeoPointProp prop) {
        super.setDynamicProperty(prop);
        // The marker is written after the parent's setup, on the same property object.
        prop.setCustomProperty("_FieldType_", NoCodeGEOField.class.getSimpleName());
    }

    @Override
    protected FieldEdit createServerEditor() {
        return new NoCodeGeoPointEdit();
    }

}
