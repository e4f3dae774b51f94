// Stand-in for the platform's designer check box field: a boolean property.
package kd.bos.metadata.entity.commonfield;

import kd.bos.entity.property.BooleanProp;

public class CheckBoxField extends Field<BooleanProp> {
    @Override
    protected BooleanProp createDynamicProperty() {
        return new BooleanProp();
    }
}
