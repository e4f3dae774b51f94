// Stand-in for the platform's modify date field.
package kd.bos.metadata.entity.businessfield;

public class ModifyDateField extends kd.bos.metadata.entity.commonfield.DateTimeField {
}
