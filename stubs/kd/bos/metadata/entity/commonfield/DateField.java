// Stand-in for the platform's date field.
package kd.bos.metadata.entity.commonfield;

public class DateField extends DateTimeField {
}
