// Stand-in for the platform's designer user field: a base-data field (its class name is the user property's field type here).
package kd.bos.metadata.entity.businessfield;

public class UserField extends BasedataField {
}
