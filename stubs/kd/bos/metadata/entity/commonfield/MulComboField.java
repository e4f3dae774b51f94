// Stand-in for the platform's mul combo field.
package kd.bos.metadata.entity.commonfield;

public class MulComboField extends ComboField {
}
