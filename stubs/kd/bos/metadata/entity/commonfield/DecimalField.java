// Stand-in for the platform's designer number field: a decimal property.
package kd.bos.metadata.entity.commonfield;

import kd.bos.entity.property.DecimalProp;

public class DecimalField extends Field<DecimalProp> {
    @Override
    protected DecimalProp createDynamicProperty() {
        return new DecimalProp();
    }
}
