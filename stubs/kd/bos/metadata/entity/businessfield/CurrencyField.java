// Stand-in for the platform's currency field.
package kd.bos.metadata.entity.businessfield;

public class CurrencyField extends BasedataField {
}
