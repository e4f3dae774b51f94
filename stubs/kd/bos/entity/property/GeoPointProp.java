// Stand-in for the platform's geographic point field property (only tested with instanceof here).
package kd.bos.entity.property;

public class GeoPointProp extends FieldProp {
}
