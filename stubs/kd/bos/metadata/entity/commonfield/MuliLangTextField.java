// Stand-in for the platform's designer multi-language text field: a text field (named as a field type and keyed in compare group maps).
package kd.bos.metadata.entity.commonfield;

public class MuliLangTextField extends TextField {
}
