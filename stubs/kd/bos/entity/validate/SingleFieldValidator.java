// Stand-in for the platform's base of validators that check one field: the field's property, key, caption and empty-value test.
package kd.bos.entity.validate;

import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;

public abstract class SingleFieldValidator extends AbstractValidator {
    protected DynamicProperty vProperty;
    protected String fieldKey;
    protected String fieldName;
    protected IValueComparator valueComparetor;
}
