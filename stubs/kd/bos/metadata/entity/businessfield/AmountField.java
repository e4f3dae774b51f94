// Stand-in for the platform's amount field.
package kd.bos.metadata.entity.businessfield;

public class AmountField extends kd.bos.metadata.entity.commonfield.DecimalField {
}
