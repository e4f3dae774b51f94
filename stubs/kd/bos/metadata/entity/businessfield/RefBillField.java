// Stand-in for the platform's designer reference-bill field: a reference property to the target bill, its key property "<key>_id" beside it, the target's display and number properties loaded along.
package kd.bos.metadata.entity.businessfield;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicSimpleProperty;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.property.RefBillProp;
import kd.bos.entity.property.RefProp;
import kd.bos.metadata.entity.commonfield.Field;

public class RefBillField extends Field<RefBillProp> {
    private String billEntityId;

    /** The id of the referenced bill. */
    public String getBillEntityId() {
        return billEntityId;
    }

    public void setBillEntityId(String billEntityId) {
        this.billEntityId = billEntityId;
    }

    /** The property of the target shown for a value; the plain field names none (null). */
    public String getDisplayProp() {
        return null;
    }

    /** The number property of the target; the plain field names none (null). */
    public String getNumberProp() {
        return null;
    }

    /** A new list with the display and number properties of the target, once each. */
    public List<RefProp> getRefProps() {
        List<RefProp> refProps = new ArrayList<>();
        for (String name : new String[] {getDisplayProp(), getNumberProp()}) {
            if (StringUtils.isNotBlank(name) && refProps.stream().noneMatch(r -> r.getName().equalsIgnoreCase(name))) {
                RefProp refProp = new RefProp();
                refProp.setName(name);
                refProps.add(refProp);
            }
        }
        return refProps;
    }

    /** The names of getRefProps(). */
    public List<String> getRuntimeRefProps() {
        List<String> names = new ArrayList<>();
        for (RefProp refProp : getRefProps()) {
            names.add(refProp.getName());
        }
        return names;
    }

    @Override
    public int getFieldDBType() {
        return java.sql.Types.BIGINT;
    }

    @Override
    protected RefBillProp createDynamicProperty() {
        return new RefBillProp();
    }

    @Override
    protected void setDynamicProperty(RefBillProp prop) {
        super.setDynamicProperty(prop);
        setRefBillProp(prop);
    }

    /** Registers the reference property and, beside it, the property "<key>_id" holding the referenced key. */
    @Override
    public DynamicProperty registerProperty(DynamicObjectType dataType) {
        RefBillProp prop = (RefBillProp) super.registerProperty(dataType);
        DynamicSimpleProperty idProp = prop.createRefIDProp();
        idProp.setName(prop.getName() + "_id");
        idProp.setAlias(prop.getAlias());
        prop.setRefIdProp(idProp);
        dataType.addProperty(idProp);
        return prop;
    }

    /** The target bill and display property of the reference property. */
    protected void setRefBillProp(RefBillProp prop) {
        prop.setBillEntityId(getBillEntityId());
        prop.setDisplayProp(getDisplayProp());
    }

    @Override
    public Map<String, Object> createEditor() {
        Map<String, Object> editor = super.createEditor();
        setClientRefBillEditor(editor);
        return editor;
    }

    /** The reference keys of the client editor. */
    protected void setClientRefBillEditor(Map<String, Object> ctlRet) {
        ctlRet.put("billEntityId", getBillEntityId());
        ctlRet.put("displayProp", getDisplayProp());
        ctlRet.put("numberProp", getNumberProp());
    }
}
