// Stand-in for the platform's rows of a validation run, found by entity key: the bills themselves, or the rows of an entry or sub-entry.
package kd.bos.entity;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicCollectionProperty;

public class ExtendedDataEntitySet {
    private final DynamicObject[] bills;

    public ExtendedDataEntitySet(DynamicObject[] bills) {
        this.bills = bills;
    }

    /** The rows of the entity with the key; the bills when it is the bill's own key. */
    public ExtendedDataEntity[] FindByEntityKey(String entityKey) {
        List<ExtendedDataEntity> rows = new ArrayList<>();
        for (int i = 0; i < bills.length; i++) {
            if (bills[i].getDynamicObjectType().getName().equalsIgnoreCase(entityKey)) {
                rows.add(new ExtendedDataEntity(bills[i], i, 0));
            } else {
                collectEntryRows(bills[i], entityKey, -1, rows);
            }
        }
        return rows.toArray(new ExtendedDataEntity[0]);
    }

    private void collectEntryRows(DynamicObject owner, String entityKey, int ownerRow, List<ExtendedDataEntity> rows) {
        for (IDataEntityProperty p : owner.getDynamicObjectType().getProperties()) {
            if (!(p instanceof DynamicCollectionProperty)) {
                continue;
            }
            DynamicObjectCollection entry = (DynamicObjectCollection) owner.get(p.getName());
            for (int r = 0; r < entry.size(); r++) {
                if (p.getName().equalsIgnoreCase(entityKey)) {
                    rows.add(ownerRow < 0 ? new ExtendedDataEntity(entry.get(r), r, 0) : new ExtendedDataEntity(entry.get(r), ownerRow, r));
                } else if (ownerRow < 0) {
                    collectEntryRows(entry.get(r), entityKey, r, rows);
                }
            }
        }
    }
}
