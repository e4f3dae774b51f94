// Stand-in for the platform's bill no field: registering it names the bill type's number field.
package kd.bos.metadata.entity.businessfield;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.entity.BillEntityType;

public class BillNoField extends kd.bos.metadata.entity.commonfield.TextField {
    @Override
    public DynamicProperty registerProperty(DynamicObjectType dataType) {
        if (dataType instanceof BillEntityType) {
            ((BillEntityType) dataType).setBillNo(getKey());
        }
        return super.registerProperty(dataType);
    }
}
