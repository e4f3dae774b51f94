// Stand-in for the platform's query service: answers from the in-memory store (ORM).
package kd.bos.servicehelper;

import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.ORM;
import kd.bos.orm.query.QFilter;

public final class QueryServiceHelper {
    private QueryServiceHelper() {
    }

    public static boolean exists(String entityName, QFilter[] filters) {
        return !ORM.create().query(entityName, filters, null, 1).isEmpty();
    }

    /** The first matching object, or null; the stand-in returns the stored object with all its fields. */
    public static DynamicObject queryOne(String entityName, String selectFields, QFilter[] filters) {
        List<DynamicObject> rows = ORM.create().query(entityName, filters, null, 1);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public static List<Object> queryPrimaryKeys(String entityName, QFilter[] filters, String orderBy, int top) {
        return ORM.create().query(entityName, filters, orderBy, top).stream()
                .map(DynamicObject::getPkValue).collect(Collectors.toList());
    }
}
