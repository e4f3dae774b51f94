// Stand-in for the platform's runtime type of a bill: a main entity type that knows its bill number field.
package kd.bos.entity;

public class BillEntityType extends MainEntityType {
    private String billNo;

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }
}
