/*
 * Adapts the base bill-status field for no-code forms. After the base property setup, it sets the
 * compare group list and a field-type marker of "NoCodeBillStatusField". createEditor appends the
 * shared no-code editor keys to the base editor map.
 */
package kd.bos.nocode.ext.metadata.entity.field;

import java.util.Map;

import kd.bos.dataentity.entity.DataEntityTypeAttribute;
import kd.bos.entity.property.ComboProp;
import kd.bos.metadata.entity.businessfield.BillStatusField;
import kd.bos.nocode.ext.metadata.entity.helper.FieldCreateEditorHelper;

/**
 * 单据状态字段
 */
@DataEntityTypeAttribute(name = "NoCodeBillStatusField")
public class NoCodeBillStatusField extends BillStatusField {

    private static final long serialVersionUID = 7046769882718599260L;

    @Override
    protected void setDynamicProperty(ComboProp prop) {
        super.setDynamicProperty(prop);
        prop.setCompareGroupID("1,3,5,9");
        prop.setCustomProperty("_FieldType_", NoCodeBillStatusField.class.getSimpleName());
    }

    @Override
    public Map<String, Object> createEditor() {
        Map<String, Object> editor = super.createEditor();
        FieldCreateEditorHelper.setupEditor(this, editor);
        return editor;
    }

}
