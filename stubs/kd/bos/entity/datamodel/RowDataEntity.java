// Stand-in for the platform's row handed to the form rules (a data object and its row index); the rule runner here only records that rows were raised.
package kd.bos.entity.datamodel;

import kd.bos.dataentity.entity.DynamicObject;

public class RowDataEntity {
    public RowDataEntity(int rowIndex, DynamicObject dataEntity) {
    }
}
