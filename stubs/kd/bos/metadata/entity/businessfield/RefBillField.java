// Stand-in for the platform's ref bill field.
package kd.bos.metadata.entity.businessfield;

public class RefBillField extends kd.bos.metadata.entity.commonfield.Field<kd.bos.entity.property.RefBillProp> {
}
