// Stand-in for the platform's text edit: a field edit; the stand-in's client shows every text as it is, marked sensitive or not.
package kd.bos.form.field;

public class TextEdit extends FieldEdit {
    /** The stand-in's client shows every text as it is, so the mark changes nothing. */
    public void setSensitiveInfo(boolean sensitiveInfo) {
    }
}
