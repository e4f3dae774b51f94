// Stand-in for the platform's property referring to another bill: the bill's entity id, its display property and the "<name>_id" property holding the key.
package kd.bos.entity.property;

import java.sql.Types;

import kd.bos.dataentity.metadata.dynamicobject.DynamicSimpleProperty;

public class RefBillProp extends RefProp {
    private String billEntityId;
    private String displayProp;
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

    /** Nothing here reads the number property back from the runtime property. */
    public void setNumberProp(String numberProp) {
    }

    /** Nothing here reads the search property back from the runtime property. */
    public void setEditSearchProp(String editSearchProp) {
    }

    /** A new property for the referenced key (the field names it "<name>_id", in the same column). */
    public DynamicSimpleProperty createRefIDProp() {
        return new LongProp(true);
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
