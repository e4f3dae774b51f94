// Stand-in for the platform's text area field.
package kd.bos.metadata.entity.commonfield;

public class TextAreaField extends TextField {
}
