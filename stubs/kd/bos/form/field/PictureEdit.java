// Stand-in for the platform's picture edit.
package kd.bos.form.field;

public class PictureEdit extends FieldEdit {
}
