// Stand-in for the platform's designer multi-select field: a select field (its class name is the multi-select property's field type here).
package kd.bos.metadata.entity.commonfield;

public class MulComboField extends ComboField {
}
