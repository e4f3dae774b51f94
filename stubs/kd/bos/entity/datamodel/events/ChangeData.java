// Stand-in for the platform's record of one value change (row, data object, old and new value); the rule runner here only records that changes were raised.
package kd.bos.entity.datamodel.events;

import kd.bos.dataentity.entity.DynamicObject;

public class ChangeData {
    public ChangeData(int rowIndex, DynamicObject dataEntity, Object oldValue, Object newValue) {
    }
}
