// Stand-in for the platform's multi-line text property (never stored encrypted here).
package kd.bos.entity.property;

public class TextAreaProp extends TextProp {
    /** Text is kept as it is here: nothing reads the flag back. */
    public void setEncrypt(boolean encrypt) {
    }
}
