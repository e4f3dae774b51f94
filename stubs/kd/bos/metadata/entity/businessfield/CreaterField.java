// Stand-in for the platform's designer creator field: a base-data field (its class name is the creator property's field type here).
package kd.bos.metadata.entity.businessfield;

public class CreaterField extends BasedataField {
}
