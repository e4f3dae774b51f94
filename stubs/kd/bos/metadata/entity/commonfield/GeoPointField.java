// Stand-in for the platform's geo point field.
package kd.bos.metadata.entity.commonfield;

public class GeoPointField extends Field<kd.bos.entity.property.GeoPointProp> {
}
