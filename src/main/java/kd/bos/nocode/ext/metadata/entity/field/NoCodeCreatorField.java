/*
 * Defines a creator field as a no-code reference to a fixed bill entity, showing name, number,
 * gender, phone and email. createDynamicProperty passes that display list to a NoCodeCreatorProp
 * tagged with the class name. setDynamicProperty adds the compare group list, and createEditor
 * appends the shared no-code editor keys.
 */
package kd.bos.nocode.ext.metadata.entity.field;

import java.util.Map;

import kd.bos.dataentity.entity.DataEntityTypeAttribute;
import kd.bos.entity.property.RefBillProp;
import kd.bos.nocode.ext.metadata.entity.helper.FieldCreateEditorHelper;
import kd.bos.nocode.ext.property.NoCodeCreatorProp;

/**
 * 创建人字段
 */
@DataEntityTypeAttribute(name = "NoCodeCreatorField")
public class NoCodeCreatorField extends NoCodeRefBillField {

    private static final long serialVersionUID = 1172236485950439362L;

    public NoCodeCreatorField() {
        // The same entity id goes to both the setter and billEntityIdEx, so the two start out
        // equal.
        super.setBillEntityId("68bde9ca00000eac");
        billEntityIdEx = "68bde9ca00000eac";
        propsDisplay = "name,number,gender,phone,email";
    }

    @Override
    protected RefBillProp createDynamicProperty() {
        final NoCodeCreatorProp prop = new NoCodeCreatorProp();
        prop.setPropsDisplay(getPropsDisplay());
        prop.setCustomProperty("_FieldType_", NoCodeCreatorField.class.getSimpleName());
        return prop;
    }

    @Override
    protected void setDynamicProperty(final RefBillProp prop) {
        super.setDynamicProperty(prop);
        prop.setCompareGroupID("0,1,3,5,7");
    }

    @Override
    public Map<String, Object> createEditor() {
        final Map<String, Object> editor = super.createEditor();
        FieldCreateEditorHelper.setupEditor(this, editor);
        return editor;
    }
}
