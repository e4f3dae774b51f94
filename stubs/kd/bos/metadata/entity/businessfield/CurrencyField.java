// Stand-in for the platform's designer currency field: a base-data field (its class name is the currency property's field type here).
package kd.bos.metadata.entity.businessfield;

public class CurrencyField extends BasedataField {
}
