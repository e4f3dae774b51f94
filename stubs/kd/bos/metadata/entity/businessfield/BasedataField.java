// Stand-in for the platform's basedata field.
package kd.bos.metadata.entity.businessfield;

public class BasedataField extends kd.bos.metadata.entity.commonfield.Field<kd.bos.entity.property.BasedataProp> {
}
