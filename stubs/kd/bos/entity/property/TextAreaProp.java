// Stand-in for the platform's text area prop.
package kd.bos.entity.property;

public class TextAreaProp extends TextProp {
}
