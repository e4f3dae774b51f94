// Stand-in for the platform's muli lang text field.
package kd.bos.metadata.entity.commonfield;

public class MuliLangTextField extends TextField {
}
