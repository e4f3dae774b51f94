// Stand-in for the platform's row under validation: a data object (bill or entry row) with its row and sub-row index.
package kd.bos.entity;

import kd.bos.dataentity.entity.DynamicObject;

public class ExtendedDataEntity {
    private final DynamicObject dataEntity;
    private final int rowIndex;
    private final int subRowIndex;

    public ExtendedDataEntity(DynamicObject dataEntity, int rowIndex, int subRowIndex) {
        this.dataEntity = dataEntity;
        this.rowIndex = rowIndex;
        this.subRowIndex = subRowIndex;
    }

    public DynamicObject getDataEntity() {
        return dataEntity;
    }

    public int getRowIndex() {
        return rowIndex;
    }

    public int getSubRowIndex() {
        return subRowIndex;
    }

    public Object getValue(String propertyName) {
        return dataEntity.get(propertyName);
    }
}
