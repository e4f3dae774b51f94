// Stand-in for the no-code core's data-fill mapping of a reference field: the field of the referenced bill whose value fills this form.
package kd.bos.nocode.metadata;

import kd.bos.dataentity.entity.SimplePropertyAttribute;

public class DataFillMap {
    private String refBillFieldKey;

    @SimplePropertyAttribute(name = "RefBillFieldKey")
    public String getRefBillFieldKey() {
        return refBillFieldKey;
    }

    public void setRefBillFieldKey(String refBillFieldKey) {
        this.refBillFieldKey = refBillFieldKey;
    }
}
