// Stand-in for the platform's create date field.
package kd.bos.metadata.entity.businessfield;

public class CreateDateField extends kd.bos.metadata.entity.commonfield.DateTimeField {
}
