// Stand-in for the platform's designer time field: a time property.
package kd.bos.metadata.entity.commonfield;

import kd.bos.entity.property.TimeProp;

public class TimeField extends Field<TimeProp> {
    @Override
    protected TimeProp createDynamicProperty() {
        return new TimeProp();
    }
}
