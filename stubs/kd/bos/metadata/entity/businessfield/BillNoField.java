// Stand-in for the platform's bill no field.
package kd.bos.metadata.entity.businessfield;

public class BillNoField extends kd.bos.metadata.entity.commonfield.TextField {
}
