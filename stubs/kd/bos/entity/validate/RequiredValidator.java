// Stand-in for the platform's required-field validator: a message for each row whose field value counts as empty.
package kd.bos.entity.validate;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.entity.ExtendedDataEntity;

public class RequiredValidator extends SingleFieldValidator {
    private RequiredValidator(DynamicProperty vProperty, String fieldKey, String fieldName, IValueComparator valueComparator) {
        this.vProperty = vProperty;
        this.fieldKey = fieldKey;
        this.fieldName = fieldName;
        this.valueComparetor = valueComparator;
    }

    /** A new list of a property's own validators: its required validator (captioned by its display name, else its name) when it must be filled. */
    public static <P extends DynamicProperty & IValidatorHanlder> List<AbstractValidator> forProperty(P property, boolean mustInput) {
        List<AbstractValidator> validators = new ArrayList<>();
        if (mustInput) {
            String caption = property.getDisplayName() == null ? property.getName() : property.getDisplayName().toString();
            validators.add(new RequiredValidator(property.getCompareProp(), property.getName(), caption, property.getValueComparator()));
        }
        return validators;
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
