package kd.bos.nocode.ext.operation.validate;

import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.entity.EntryType;
import kd.bos.entity.ExtendedDataEntitySet;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.SubEntryType;
import kd.bos.entity.operate.result.OperateErrorInfo;
import kd.bos.entity.property.EntryProp;
import kd.bos.entity.property.FieldProp;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.entity.validate.ValidateContext;
import kd.bos.form.IFormView;

/** Plays the host's save operation for the tests: the validate context of the bills and the module's field validator on it. */
public final class SaveHost {
    private SaveHost() {
    }

    public static ValidateContext context(MainEntityType type, OperateOption option, DynamicObject... bills) {
        // Every context is a "save" operation named "保存" over the given bills.
        return new ValidateContext(type, new ExtendedDataEntitySet(bills), "save", "save", "保存", option);
    }

    /** The messages of the field validator run on the bills. */
    public static List<String> validate(MainEntityType type, DynamicObject... bills) {
        return validate(context(type, new OperateOption(), bills));
    }

    public static List<String> validate(ValidateContext context) {
        // A fresh validator per call keeps errors from earlier runs out of the result.
        NoCodeFieldValidator validator = new NoCodeFieldValidator();
        validator.setValidateContext(context);
        validator.validate();
        return messages(validator);
    }

    /** The messages of the field validator's page-driven required rules run on the bills. */
    public static List<String> validateFieldRequired(MainEntityType type, IFormView view, DynamicObject... bills) {
        NoCodeFieldValidator validator = new NoCodeFieldValidator();
        validator.setValidateContext(context(type, new OperateOption(), bills));
        // Only the page-driven required rules run here; validate() is not called.
        validator.validateFieldRequired(view);
        return messages(validator);
    }

    public static List<String> messages(AbstractValidator validator) {
        // Messages keep the order that getAllErrorInfo gives them.
        return validator.getValidateResult().getAllErrorInfo().stream().map(OperateErrorInfo::getMessage).collect(Collectors.toList());
    }

    /** Adds a sub-entry of the key with the fields (named and captioned by their names) to the entry type. */
    public static SubEntryType subEntry(EntryType entry, String key, FieldProp... fields) {
        SubEntryType sub = new SubEntryType();
        sub.setName(key);
        sub.setDisplayName(new LocaleString(key));
        for (FieldProp field : fields) {
            // Each field's display name is overwritten with its name, so message captions equal
            // the keys.
            field.setDisplayName(new LocaleString(field.getName()));
            sub.addProperty(field);
        }
        // The sub-entry becomes reachable from entry rows under key, as a nested collection.
        entry.addProperty(new EntryProp(key, sub));
        return sub;
    }
}
