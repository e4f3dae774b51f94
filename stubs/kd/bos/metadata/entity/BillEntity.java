// Stand-in for the platform's designer bill entity: a bill type, and the referenced properties each reference field loads.
package kd.bos.metadata.entity;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import kd.bos.entity.BillEntityType;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.property.RefProp;
import kd.bos.metadata.entity.businessfield.RefBillField;

public class BillEntity extends MainEntity {
    @Override
    protected MainEntityType createDataEntityType() {
        return new BillEntityType();
    }

    /** Adds, for each reference field with a target, the target id and the names of its referenced properties. */
    public void addRefPropTypes(Map<String, Set<String>> refObjectProps) {
        if (entityMetadata == null) {
            return;
        }
        for (EntityItem<?> item : entityMetadata.getItems()) {
            if (item instanceof RefBillField && ((RefBillField) item).getBillEntityId() != null) {
                RefBillField field = (RefBillField) item;
                Set<String> names = refObjectProps.computeIfAbsent(field.getBillEntityId(), k -> new HashSet<>());
                for (RefProp refProp : field.getRefProps()) {
                    names.add(refProp.getName());
                }
            }
        }
    }
}
