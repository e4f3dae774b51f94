// Stand-in for the platform's geo point prop.
package kd.bos.entity.property;

public class GeoPointProp extends FieldProp {
}
