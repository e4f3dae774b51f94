// Stand-in for the platform's price field.
package kd.bos.metadata.entity.businessfield;

public class PriceField extends kd.bos.metadata.entity.commonfield.DecimalField {
}
