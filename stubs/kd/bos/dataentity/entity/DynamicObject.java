// Stand-in for the platform's dynamic data object: values kept by property name (ignoring case), typed by a DynamicObjectType.
package kd.bos.dataentity.entity;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicCollectionProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;

public class DynamicObject {
    private final DynamicObjectType type;
    private final Map<String, Object> values = new HashMap<>();
    private Object parent;

    public DynamicObject(DynamicObjectType type) {
        this.type = type;
        for (IDataEntityProperty property : type.getProperties()) {
            if (property instanceof DynamicProperty && ((DynamicProperty) property).getDefaultValue() != null) {
                values.put(key(property.getName()), ((DynamicProperty) property).getDefaultValue());
            }
        }
    }

    private static String key(String name) {
        return name.toLowerCase(Locale.ROOT);
    }

    public DynamicObjectType getDynamicObjectType() {
        return type;
    }

    public DynamicObjectType getDataEntityType() {
        return type;
    }

    public Object getParent() {
        return parent;
    }

    public void setParent(Object parent) {
        this.parent = parent;
    }

    /** The value of a property; a dotted name reads through nested data objects. */
    public Object get(String name) {
        int dot = name.indexOf('.');
        if (dot > 0 && type.getProperty(name) == null) {
            Object owner = get(name.substring(0, dot));
            return owner instanceof DynamicObject ? ((DynamicObject) owner).get(name.substring(dot + 1)) : null;
        }
        Object value = values.get(key(name));
        IDataEntityProperty property = type.getProperty(name);
        if (value == null && property instanceof DynamicCollectionProperty) {
            value = ((DynamicCollectionProperty) property).newCollection(this);
            values.put(key(name), value);
        }
        return value;
    }

    public Object get(IDataEntityProperty property) {
        return get(property.getName());
    }

    public void set(String name, Object value) {
        values.put(key(name), value);
    }

    public boolean containsProperty(String name) {
        return type.getProperty(name) != null;
    }

    public String getString(String name) {
        Object value = get(name);
        return value == null ? null : value.toString();
    }

    public long getLong(String name) {
        Object value = get(name);
        if (value instanceof DynamicObject) {
            value = ((DynamicObject) value).getPkValue();
        }
        return value instanceof Number ? ((Number) value).longValue()
                : value == null || value.toString().trim().isEmpty() ? 0L : Long.parseLong(value.toString().trim());
    }

    public DynamicObject getDynamicObject(String name) {
        return (DynamicObject) get(name);
    }

    public DynamicObjectCollection getDynamicObjectCollection(String name) {
        return (DynamicObjectCollection) get(name);
    }

    public DynamicObjectCollection getDynamicObjectCollection(IDataEntityProperty property) {
        return getDynamicObjectCollection(property.getName());
    }

    /** The values as stored, read without creating empty lists. */
    public IDataStorage getDataStorage() {
        return property -> values.get(key(property.getName()));
    }

    /** The primary key's value, or null when the type has none. */
    public Object getPkValue() {
        IDataEntityProperty pk = type.getPrimaryKey();
        return pk == null ? null : get(pk.getName());
    }

    @Override
    public String toString() {
        return type.getName() + values;
    }
}
