// Stand-in for the no-code core's marker of a no-code rich text property.
package kd.bos.nocode.property;

public interface INoCodeRichTextProp {
}
