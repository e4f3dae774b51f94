// Stand-in for the platform's object-relational mapper: the one in-memory store of data objects by entity name and primary key, and the id sequence.
package kd.bos.orm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.orm.query.QFilter;

public class ORM {
    private static final Map<String, Map<String, DynamicObject>> STORE = new ConcurrentHashMap<>();
    private static final AtomicLong SEQUENCE = new AtomicLong(1000000L);

    public static ORM create() {
        return new ORM();
    }

    /** New ids from the one sequence of the stand-in, whatever the entity. */
    public long[] genLongIds(String entityName, int count) {
        long[] ids = new long[count];
        for (int i = 0; i < count; i++) {
            ids[i] = SEQUENCE.incrementAndGet();
        }
        return ids;
    }

    private static Map<String, DynamicObject> rows(String entityName) {
        return STORE.computeIfAbsent(entityName.toLowerCase(Locale.ROOT),
                name -> Collections.synchronizedMap(new LinkedHashMap<>()));
    }

    /** Every stored object, whatever its entity. */
    public List<DynamicObject> loadAll() {
        List<DynamicObject> all = new ArrayList<>();
        STORE.values().forEach(rows -> {
            synchronized (rows) {
                all.addAll(rows.values());
            }
        });
        return all;
    }

    /** Primary keys match by their text, so 5L, 5 and "5" are the same key. */
    private static String key(Object pk) {
        return pk instanceof DynamicObject ? key(((DynamicObject) pk).getPkValue()) : String.valueOf(pk);
    }

    private static boolean isBlankPk(Object pk) {
        return pk == null || pk.toString().trim().isEmpty() || pk instanceof Number && ((Number) pk).longValue() == 0L;
    }

    /** The stored object of the entity with the primary key, or null. */
    public DynamicObject load(String entityName, Object pk) {
        return isBlankPk(pk) ? null : rows(entityName).get(key(pk));
    }

    /**
     * The stored objects of the entity, in saving order, that all filters accept (null filters accept all),
     * sorted by orderBy ("field [asc|desc], ...", blank keeps saving order), at most top of them (top < 0: all).
     */
    public List<DynamicObject> query(String entityName, QFilter[] filters, String orderBy, int top) {
        List<DynamicObject> result;
        Map<String, DynamicObject> rows = rows(entityName);
        synchronized (rows) {
            result = new ArrayList<>(rows.values());
        }
        if (filters != null) {
            result.removeIf(row -> !Arrays.stream(filters).allMatch(filter -> filter == null || filter.test(row)));
        }
        // With a blank orderBy, rows stay in saving order in this stub; a database query without
        // ORDER BY promises no order.
        Comparator<DynamicObject> order = comparator(orderBy);
        if (order != null) {
            result.sort(order);
        }
        return top >= 0 && result.size() > top ? new ArrayList<>(result.subList(0, top)) : result;
    }

    private static Comparator<DynamicObject> comparator(String orderBy) {
        Comparator<DynamicObject> order = null;
        if (orderBy == null) {
            return null;
        }
        for (String item : orderBy.split(",")) {
            String[] parts = item.trim().split("\\s+");
            if (parts[0].isEmpty()) {
                continue;
            }
            Comparator<DynamicObject> byField = (a, b) -> compareValues(a.get(parts[0]), b.get(parts[0]));
            if (parts.length > 1 && "desc".equalsIgnoreCase(parts[1])) {
                byField = byField.reversed();
            }
            order = order == null ? byField : order.thenComparing(byField);
        }
        return order;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compareValues(Object a, Object b) {
        if (a instanceof DynamicObject) {
            a = ((DynamicObject) a).getPkValue();
        }
        if (b instanceof DynamicObject) {
            b = ((DynamicObject) b).getPkValue();
        }
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Comparable && a.getClass().isInstance(b)) {
            return ((Comparable) a).compareTo(b);
        }
        return a.toString().compareTo(b.toString());
    }

    /** Stores the object under its type's name; a blank or zero primary key first gets a new id. */
    public DynamicObject save(DynamicObject dataEntity) {
        IDataEntityProperty pk = dataEntity.getDataEntityType().getPrimaryKey();
        if (pk == null) {
            throw new IllegalArgumentException("no primary key in " + dataEntity.getDataEntityType().getName());
        }
        Object pkValue = dataEntity.getPkValue();
        if (isBlankPk(pkValue)) {
            long id = genLongIds(dataEntity.getDataEntityType().getName(), 1)[0];
            pkValue = pkValue instanceof String || pk.getPropertyType() == String.class ? String.valueOf(id) : (Object) id;
            dataEntity.set(pk.getName(), pkValue);
        }
        rows(dataEntity.getDataEntityType().getName()).put(key(pkValue), dataEntity);
        return dataEntity;
    }

    /** Which objects each entity stores now, for a transaction to put back. */
    public static Map<String, Map<String, DynamicObject>> snapshot() {
        Map<String, Map<String, DynamicObject>> copy = new HashMap<>();
        STORE.forEach((name, rows) -> {
            synchronized (rows) {
                copy.put(name, new LinkedHashMap<>(rows));
            }
        });
        return copy;
    }

    /** Puts back the objects each entity stored at the snapshot; entities stored since are emptied. */
    public static void restore(Map<String, Map<String, DynamicObject>> snapshot) {
        STORE.forEach((name, rows) -> {
            synchronized (rows) {
                rows.clear();
                rows.putAll(snapshot.getOrDefault(name, Collections.emptyMap()));
            }
        });
    }

    /** Removes the stored object of the entity with the primary key; true if there was one. */
    public boolean delete(String entityName, Object pk) {
        return rows(entityName).remove(key(pk)) != null;
    }
}
