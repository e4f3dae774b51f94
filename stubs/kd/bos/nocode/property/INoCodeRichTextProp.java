// Stand-in for the platform's ino code rich text prop.
package kd.bos.nocode.property;

public interface INoCodeRichTextProp {
}
