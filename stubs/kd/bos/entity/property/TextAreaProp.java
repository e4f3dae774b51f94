// Stand-in for the platform's multi-line text property, optionally stored encrypted.
package kd.bos.entity.property;

public class TextAreaProp extends TextProp {
    private boolean encrypt;

    public void setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
    }
}
