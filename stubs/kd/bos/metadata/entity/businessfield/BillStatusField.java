// Stand-in for the platform's designer bill status field: a select field (the base of the no-code bill status field).
package kd.bos.metadata.entity.businessfield;

public class BillStatusField extends kd.bos.metadata.entity.commonfield.ComboField {
}
