// Stand-in for the platform's geo point edit.
package kd.bos.form.field;

public class GeoPointEdit extends FieldEdit {
}
