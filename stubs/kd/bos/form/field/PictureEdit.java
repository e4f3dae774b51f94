// Stand-in for the platform's picture field edit: a plain field edit here.
package kd.bos.form.field;

public class PictureEdit extends FieldEdit {
}
