// Stand-in for the platform's designer modification date field: a date-time field (the base of the no-code one).
package kd.bos.metadata.entity.businessfield;

public class ModifyDateField extends kd.bos.metadata.entity.commonfield.DateTimeField {
}
