// Stand-in for the platform's one-row data model: reads field values from the current row of an entity.
package kd.bos.entity.formula;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.MainEntityType;

public class RowDataModel {
    private final String entityKey;
    private final MainEntityType mainType;
    private DynamicObject rowDataEntity;
    private int rowIndex;

    public RowDataModel(String entityKey, MainEntityType mainType) {
        this.entityKey = entityKey;
        this.mainType = mainType;
    }

    public void setRowContext(DynamicObject rowDataEntity) {
        setRowContext(rowDataEntity, 0);
    }

    public void setRowContext(DynamicObject rowDataEntity, int rowIndex) {
        this.rowDataEntity = rowDataEntity;
        this.rowIndex = rowIndex;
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
