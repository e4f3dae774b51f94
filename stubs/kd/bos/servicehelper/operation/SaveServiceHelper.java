// Stand-in for the platform's save service: writes data objects to the in-memory store (ORM), giving new ones an id.
package kd.bos.servicehelper.operation;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.ORM;

public final class SaveServiceHelper {
    private SaveServiceHelper() {
    }

    public static DynamicObject[] save(DynamicObject[] dataEntities) {
        ORM orm = ORM.create();
        for (DynamicObject dataEntity : dataEntities) {
            orm.save(dataEntity);
        }
        return dataEntities;
    }
}
