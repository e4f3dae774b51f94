// Stand-in for the platform's modifier field.
package kd.bos.metadata.entity.businessfield;

public class ModifierField extends BasedataField {
}
