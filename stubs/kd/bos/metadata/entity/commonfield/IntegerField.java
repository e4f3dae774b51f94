// Stand-in for the platform's designer integer field: a number field (told apart with instanceof when building validation rules).
package kd.bos.metadata.entity.commonfield;

public class IntegerField extends DecimalField {
}
