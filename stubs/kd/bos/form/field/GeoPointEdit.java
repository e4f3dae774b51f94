// Stand-in for the platform's map location (geo point) field edit: a plain field edit here.
package kd.bos.form.field;

public class GeoPointEdit extends FieldEdit {
}
