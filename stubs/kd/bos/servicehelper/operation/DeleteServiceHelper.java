// Stand-in for the platform's delete service: removes data objects from the in-memory store (ORM); returns how many it removed.
package kd.bos.servicehelper.operation;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.MainEntityType;
import kd.bos.orm.ORM;
import kd.bos.orm.query.QFilter;

public final class DeleteServiceHelper {
    private DeleteServiceHelper() {
    }

    public static int delete(MainEntityType type, Object[] pks) {
        ORM orm = ORM.create();
        int count = 0;
        for (Object pk : pks) {
            count += orm.delete(type.getName(), pk) ? 1 : 0;
        }
        return count;
    }

    public static int delete(String entityName, QFilter[] filters) {
        ORM orm = ORM.create();
        int count = 0;
        for (DynamicObject row : orm.query(entityName, filters, null, -1)) {
            count += orm.delete(entityName, row.getPkValue()) ? 1 : 0;
        }
        return count;
    }
}
