// Stand-in for the platform's designer big integer field: a big integer property.
package kd.bos.metadata.entity.commonfield;

import kd.bos.entity.property.BigIntProp;

public class BigIntField extends Field<BigIntProp> {
    @Override
    protected BigIntProp createDynamicProperty() {
        return new BigIntProp();
    }
}
