// Stand-in for the platform's cache of runtime entity types: a registry by entity number and by form id, filled by the host (example or test).
package kd.bos.entity;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.exception.KDBizException;

public class EntityMetadataCache {
    private static final Map<String, MainEntityType> TYPES_BY_NUMBER = new ConcurrentHashMap<>();
    private static final Map<String, String> NUMBERS_BY_ID = new ConcurrentHashMap<>();

    private EntityMetadataCache() {
    }

    /** Registers the runtime type of a form under its number (the type's name) and its form id. */
    public static void register(String formId, MainEntityType type) {
        TYPES_BY_NUMBER.put(type.getName(), type);
        NUMBERS_BY_ID.put(formId, type.getName());
    }

    /** Drops the runtime type registered under the form id. */
    public static void remove(String formId) {
        String number = NUMBERS_BY_ID.remove(formId);
        if (number != null) {
            TYPES_BY_NUMBER.remove(number);
        }
    }

    /** Every registered runtime type. */
    public static Collection<MainEntityType> getDataEntityTypes() {
        return TYPES_BY_NUMBER.values();
    }

    /** The type of the entity number, or of the form id (as a reference property holds it). */
    public static MainEntityType getDataEntityType(String number) {
        MainEntityType type = number == null ? null : TYPES_BY_NUMBER.get(NUMBERS_BY_ID.getOrDefault(number, number));
        if (type == null) {
            throw new KDBizException(String.format("实体“%s”的元数据不存在", number));
        }
        return type;
    }

    public static MainEntityType getDataEntityTypeById(String formId) {
        String number = formId == null ? null : NUMBERS_BY_ID.get(formId);
        if (number == null) {
            throw new KDBizException(String.format("表单“%s”的元数据不存在", formId));
        }
        return getDataEntityType(number);
    }

    /** A type of the same kind and name holding only the primary key and the named properties (the properties stay owned by the full type). */
    public static MainEntityType getSubDataEntityType(String number, Collection<String> propertyNames) {
        MainEntityType full = getDataEntityType(number);
        MainEntityType sub;
        try {
            sub = full.getClass().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        sub.setName(full.getName());
        sub.setAlias(full.getAlias());
        sub.setDBRouteKey(full.getDBRouteKey());
        for (IDataEntityProperty p : full.getProperties()) {
            if (p == full.getPrimaryKey() || propertyNames.stream().anyMatch(n -> n.equalsIgnoreCase(p.getName()))) {
                sub.getProperties().add(p);
            }
        }
        return sub;
    }
}
