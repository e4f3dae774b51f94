// Stand-in for the platform's attachment edit.
package kd.bos.form.field;

public class AttachmentEdit extends FieldEdit {
}
