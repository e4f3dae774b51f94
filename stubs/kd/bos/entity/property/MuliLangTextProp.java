// Stand-in for the platform's multi-language text property (its value is a LocaleString).
package kd.bos.entity.property;

public class MuliLangTextProp extends TextProp {
}
