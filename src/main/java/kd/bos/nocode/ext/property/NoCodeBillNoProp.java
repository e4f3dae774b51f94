/*
 * Text property that reports null as allowed and, for must-input fields, replaces each
 * RequiredValidator from the base list with a NoCodeRequiredValidator built from its compare
 * property, name, display name and value comparator.
 */
package kd.bos.nocode.ext.property;

import java.util.List;

import kd.bos.entity.property.TextProp;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.entity.validate.RequiredValidator;
import kd.bos.nocode.ext.validate.NoCodeRequiredValidator;

/**
 *  编号字段
 */
public class NoCodeBillNoProp extends TextProp implements NoCodeProp{

    private static final long serialVersionUID = 1755187555810451670L;

    public boolean isEnableNull() {
        return true;
    }

    @Override
    public List<AbstractValidator> getValidators() {
        List<AbstractValidator> validators = super.getValidators();

        // Removal runs before the add, so only base-supplied validators are dropped; a field that
        // is not must-input keeps the base list as is.
        if (this.isMustInput()) {
            validators.removeIf(RequiredValidator.class::isInstance);
            NoCodeRequiredValidator requiredValidator = new NoCodeRequiredValidator(this.getCompareProp(), this.getName(), this.getDisplayName().toString(),
                    this.getValueComparator());
            validators.add(requiredValidator);
        }

        return validators;
    }
}
