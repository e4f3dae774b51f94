// Stand-in for the platform's delete service: removes data objects from the in-memory store (ORM); returns how many it removed.
package kd.bos.servicehelper.operation;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.MainEntityType;
import kd.bos.orm.ORM;
import kd.bos.orm.query.QFilter;

public final class DeleteServiceHelper {
    private DeleteServiceHelper() {
    }

    public static int delete(MainEntityType type, Object[] pks) {
        return delete(type.getName(), Arrays.asList(pks));
    }

    public static int delete(String entityName, QFilter[] filters) {
        return delete(entityName, ORM.create().query(entityName, filters, null, -1).stream()
                .map(DynamicObject::getPkValue).collect(Collectors.toList()));
    }

    private static int delete(String entityName, List<Object> pks) {
        ORM orm = ORM.create();
        int count = 0;
        for (Object pk : pks) {
            count += orm.delete(entityName, pk) ? 1 : 0;
        }
        return count;
    }
}
