// Stand-in for the platform's one-row data model: reads field values from the current row of an entity.
package kd.bos.entity.formula;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.MainEntityType;

public class RowDataModel {
    private DynamicObject rowDataEntity;

    /** The row itself tells its entity here: neither the key nor the type is needed. */
    public RowDataModel(String entityKey, MainEntityType mainType) {
    }

    public void setRowContext(DynamicObject rowDataEntity) {
        this.rowDataEntity = rowDataEntity;
    }

    /** The current row (its index is not needed here). */
    public void setRowContext(DynamicObject rowDataEntity, int rowIndex) {
        setRowContext(rowDataEntity);
    }

    /** The value of a field of the current row, or of a row above it (the entry's bill) when the row has no such field. */
    public Object getValue(String fieldKey) {
        Object owner = rowDataEntity;
        while (owner instanceof DynamicObject) {
            DynamicObject obj = (DynamicObject) owner;
            if (obj.containsProperty(fieldKey)) {
                return obj.get(fieldKey);
            }
            owner = obj.getParent();
        }
        return null;
    }
}
