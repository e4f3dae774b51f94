// Stand-in for the platform's bill status field.
package kd.bos.metadata.entity.businessfield;

public class BillStatusField extends kd.bos.metadata.entity.commonfield.ComboField {
}
