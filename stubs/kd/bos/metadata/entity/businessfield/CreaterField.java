// Stand-in for the platform's creater field.
package kd.bos.metadata.entity.businessfield;

public class CreaterField extends BasedataField {
}
