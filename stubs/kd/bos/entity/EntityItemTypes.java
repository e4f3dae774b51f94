// Stand-in for the platform's registry of metadata element types: classes registered by their type name (the DataEntityTypeAttribute name, else the simple class name).
package kd.bos.entity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.dataentity.utils.OrmUtils;

public class EntityItemTypes {
    private static final Map<String, Class<?>> TYPES = new ConcurrentHashMap<>();

    private EntityItemTypes() {
    }

    public static void register(Class<?> type) {
        TYPES.put(OrmUtils.BeanType.nameOf(type), type);
    }

    /** The class registered under the type name, or null. */
    public static Class<?> getType(String typeName) {
        return typeName == null ? null : TYPES.get(typeName);
    }
}
