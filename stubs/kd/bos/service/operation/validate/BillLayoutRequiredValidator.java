// Stand-in for the platform's save validator of what a bill's layout marks required: each must-input entry has a row.
package kd.bos.service.operation.validate;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.property.EntryProp;
import kd.bos.entity.validate.AbstractValidator;

/** The stand-in's layout is the bill's own, whose fields bring their own required validators, so only entries are left. */
public class BillLayoutRequiredValidator extends AbstractValidator {
    /** It checks the bills themselves. */
    @Override
    public void initializeConfiguration() {
        setEntityKey(getValidateContext().getSubEntityType().getName());
    }

    @Override
    public void validate() {
        for (ExtendedDataEntity bill : dataEntities) {
            for (IDataEntityProperty p : bill.getDataEntity().getDynamicObjectType().getProperties()) {
                if (p instanceof EntryProp && ((EntryProp) p).isEntryMustInput()
                        && bill.getDataEntity().getDynamicObjectCollection(p.getName()).isEmpty()) {
                    addMessage(bill, String.format("“%s”至少要录入一行", p.getDisplayName() == null ? p.getName() : p.getDisplayName()));
                }
            }
        }
    }
}
