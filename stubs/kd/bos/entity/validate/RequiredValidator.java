// Stand-in for the platform's required-field validator: a message for each row whose field value counts as empty.
package kd.bos.entity.validate;

import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.entity.ExtendedDataEntity;

public class RequiredValidator extends SingleFieldValidator {
    public RequiredValidator(DynamicProperty vProperty, String fieldKey, String fieldName, IValueComparator valueComparator) {
        this.vProperty = vProperty;
        this.fieldKey = fieldKey;
        this.fieldName = fieldName;
        this.valueComparetor = valueComparator;
    }

    @Override
    public void validate() {
        for (ExtendedDataEntity dataEntity : dataEntities) {
            if (valueComparetor.compareValue(vProperty.getValue(dataEntity.getDataEntity()))) {
                addMessage(dataEntity, String.format("“%s”不能为空", fieldName));
            }
        }
    }
}
