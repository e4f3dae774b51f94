// Stand-in for the platform's text edit: a field edit that may mark its text as sensitive.
package kd.bos.form.field;

public class TextEdit extends FieldEdit {
    private boolean sensitiveInfo;

    public void setSensitiveInfo(boolean sensitiveInfo) {
        this.sensitiveInfo = sensitiveInfo;
    }
}
