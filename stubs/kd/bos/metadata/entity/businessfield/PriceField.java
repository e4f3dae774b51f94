// Stand-in for the platform's designer price field: a number field (named as a field type; its grid column rounds).
package kd.bos.metadata.entity.businessfield;

public class PriceField extends kd.bos.metadata.entity.commonfield.DecimalField {
}
