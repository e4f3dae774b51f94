// Stand-in for the platform's muli lang text prop.
package kd.bos.entity.property;

public class MuliLangTextProp extends TextProp {
}
