// Stand-in for the platform's designer modifier field: a base-data field (its class name is the modifier property's field type here).
package kd.bos.metadata.entity.businessfield;

public class ModifierField extends BasedataField {
}
