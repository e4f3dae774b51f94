// Stand-in for the platform's user field.
package kd.bos.metadata.entity.businessfield;

public class UserField extends BasedataField {
}
