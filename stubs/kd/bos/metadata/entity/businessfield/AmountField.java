// Stand-in for the platform's designer amount field: a number field (its class name is the amount property's field type here).
package kd.bos.metadata.entity.businessfield;

public class AmountField extends kd.bos.metadata.entity.commonfield.DecimalField {
}
