// Stand-in for the platform's property referring to another bill: the bill's entity id, display props and the "<name>_id" property holding the key.
package kd.bos.entity.property;

import java.sql.Types;

import kd.bos.dataentity.metadata.dynamicobject.DynamicSimpleProperty;

public class RefBillProp extends RefProp {
    private String billEntityId;
    private String displayProp;
    private String numberProp;
    private String editSearchProp;
    private DynamicSimpleProperty refIdProp;

    public String getBillEntityId() {
        return billEntityId;
    }

    public void setBillEntityId(String billEntityId) {
        this.billEntityId = billEntityId;
    }

    public String getDisplayProp() {
        return displayProp;
    }

    public void setDisplayProp(String displayProp) {
        this.displayProp = displayProp;
    }

    public void setNumberProp(String numberProp) {
        this.numberProp = numberProp;
    }

    public void setEditSearchProp(String editSearchProp) {
        this.editSearchProp = editSearchProp;
    }

    /** A new property "<name>_id" for the referenced key, stored in the same column. */
    public DynamicSimpleProperty createRefIDProp() {
        LongProp idProp = new LongProp(true);
        idProp.setName(getName() + "_id");
        idProp.setAlias(getAlias());
        return idProp;
    }

    public DynamicSimpleProperty getRefIdProp() {
        return refIdProp;
    }

    public void setRefIdProp(DynamicSimpleProperty refIdProp) {
        this.refIdProp = refIdProp;
    }

    /** The column type of the key property, BIGINT when it is not known. */
    @Override
    public int getDbType() {
        return refIdProp instanceof FieldProp ? ((FieldProp) refIdProp).getDbType() : Types.BIGINT;
    }
}
