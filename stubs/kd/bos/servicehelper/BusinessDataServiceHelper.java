// Stand-in for the platform's business data service: loads data objects from the in-memory store (ORM) and creates new ones.
package kd.bos.servicehelper;

import java.util.Arrays;
import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.orm.ORM;
import kd.bos.orm.query.QFilter;

public final class BusinessDataServiceHelper {
    private BusinessDataServiceHelper() {
    }

    /** The stored object, or null; the stand-in keeps whole objects, so every field is loaded. */
    public static DynamicObject loadSingle(Object pk, String entityName) {
        return ORM.create().load(entityName, pk);
    }

    public static DynamicObject loadSingle(Object pk, String entityName, String selectProperties) {
        return ORM.create().load(entityName, pk);
    }

    public static DynamicObject loadSingle(Object pk, DynamicObjectType type) {
        return ORM.create().load(type.getName(), pk);
    }

    public static DynamicObject loadSingleFromCache(Object pk, String entityName, String selectProperties) {
        return ORM.create().load(entityName, pk);
    }

    /** The stored objects with the keys, in the keys' order; missing keys are skipped. */
    public static DynamicObject[] load(Object[] pks, DynamicObjectType type) {
        ORM orm = ORM.create();
        return Arrays.stream(pks).map(pk -> orm.load(type.getName(), pk)).filter(Objects::nonNull)
                .toArray(DynamicObject[]::new);
    }

    public static DynamicObject[] load(String entityName, String selectProperties, QFilter[] filters) {
        return ORM.create().query(entityName, filters, null, -1).toArray(new DynamicObject[0]);
    }

    public static DynamicObject[] load(String entityName, String selectProperties, QFilter[] filters, String orderBy, int top) {
        return ORM.create().query(entityName, filters, orderBy, top).toArray(new DynamicObject[0]);
    }

    /** A new, unsaved object of the entity's runtime type. */
    public static DynamicObject newDynamicObject(String entityName) {
        return new DynamicObject(EntityMetadataCache.getDataEntityType(entityName));
    }
}
