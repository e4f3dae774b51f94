// Stand-in for the platform's designer map-point field: a geo point property.
package kd.bos.metadata.entity.commonfield;

import kd.bos.entity.property.GeoPointProp;

public class GeoPointField extends Field<GeoPointProp> {
    @Override
    protected GeoPointProp createDynamicProperty() {
        return new GeoPointProp();
    }
}
