// Stand-in for the platform's designer organization field: a base-data field (named as a field type and keyed in compare group maps).
package kd.bos.metadata.entity.businessfield;

public class OrgField extends BasedataField {
}
