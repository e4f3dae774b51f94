// Stand-in for the platform's designer base-data field: a base-data reference property.
package kd.bos.metadata.entity.businessfield;

import kd.bos.entity.property.BasedataProp;
import kd.bos.metadata.entity.commonfield.Field;

public class BasedataField extends Field<BasedataProp> {
    @Override
    protected BasedataProp createDynamicProperty() {
        return new BasedataProp();
    }
}
