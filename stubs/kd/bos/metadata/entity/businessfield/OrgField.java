// Stand-in for the platform's org field.
package kd.bos.metadata.entity.businessfield;

public class OrgField extends BasedataField {
}
