// Stand-in for the platform's designer creation date field: a date-time field (the base of the no-code one).
package kd.bos.metadata.entity.businessfield;

public class CreateDateField extends kd.bos.metadata.entity.commonfield.DateTimeField {
}
