// Stand-in for the platform's bean serializer: a bean to a map through its property-attribute getters, and back.
package kd.bos.dataentity.serialization;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.CollectionPropertyAttribute;
import kd.bos.dataentity.entity.ComplexPropertyAttribute;
import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.ISupportInitialize;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.utils.OrmUtils;

/**
 * Each bean is written under its type name (key "_Type_"); reading picks each bean's class by that name from the
 * binder, else the declared type, and calls beginInit/endInit on ISupportInitialize beans.
 */
public class DcJsonSerializer {
    public static final String TYPE_KEY = "_Type_";

    private final DcBinder binder;
    private boolean localeValueFull;

    public DcJsonSerializer(DcBinder binder) {
        this.binder = binder;
    }

    public void setIsLocaleValueFull(boolean localeValueFull) {
        this.localeValueFull = localeValueFull;
    }

    public Map<String, Object> serializeToMap(Object entity, Object base) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put(TYPE_KEY, OrmUtils.BeanType.nameOf(entity.getClass()));
        for (Property property : properties(entity.getClass())) {
            Object value = invoke(property.getter, entity);
            if (value == null || property.isDefault(entity, value)) {
                continue;
            }
            if (property.itemType != null) {
                List<Object> items = new ArrayList<>();
                ((Collection<?>) value).forEach(item -> items.add(serializeToMap(item, null)));
                map.put(property.name, items);
            } else {
                map.put(property.name, property.complex ? serializeToMap(value, null) : toJson(value));
            }
        }
        return map;
    }

    public Object deserializeFromMap(Map<String, Object> map, Object entity) {
        Object bean = entity != null ? entity : newInstance(typeOf(map, binder.getRootType()));
        fill(bean, map);
        return bean;
    }

    @SuppressWarnings("unchecked")
    private void fill(Object bean, Map<String, Object> map) {
        if (bean instanceof ISupportInitialize) {
            ((ISupportInitialize) bean).beginInit();
        }
        for (Property property : properties(bean.getClass())) {
            if (!map.containsKey(property.name)) {
                continue;
            }
            Object json = map.get(property.name);
            if (property.itemType != null) {
                List<Object> items = new ArrayList<>();
                for (Object item : (List<Object>) json) {
                    Map<String, Object> itemMap = (Map<String, Object>) item;
                    Object itemBean = newInstance(typeOf(itemMap, property.itemType));
                    fill(itemBean, itemMap);
                    items.add(itemBean);
                }
                if (property.setter != null) {
                    invoke(property.setter, bean, items);
                } else {
                    Collection<Object> live = (Collection<Object>) invoke(property.getter, bean);
                    live.clear();
                    items.forEach(live::add); // one by one: a list that binds its items sees each
                }
            } else if (property.complex && json != null) {
                Map<String, Object> valueMap = (Map<String, Object>) json;
                Object current = invoke(property.getter, bean);
                Object value = property.setter == null ? current : newInstance(typeOf(valueMap, property.getter.getReturnType()));
                fill(value, valueMap);
                if (property.setter != null) {
                    invoke(property.setter, bean, value);
                }
            } else if (property.setter != null && !(json == null && property.getter.getReturnType().isPrimitive())) {
                invoke(property.setter, bean, fromJson(json, property.getter.getGenericReturnType()));
            }
        }
        if (bean instanceof ISupportInitialize) {
            ((ISupportInitialize) bean).endInit();
        }
    }

    private Class<?> typeOf(Map<String, Object> map, Class<?> declared) {
        Object name = map.get(TYPE_KEY);
        Class<?> type = name == null ? null : binder.getType(name.toString());
        return type != null ? type : declared;
    }

    private Object toJson(Object value) {
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        if (value instanceof LocaleString) {
            return localeValueFull ? new LinkedHashMap<>((LocaleString) value) : value.toString();
        }
        if (value instanceof Map) {
            Map<Object, Object> map = new LinkedHashMap<>();
            ((Map<?, ?>) value).forEach((k, v) -> map.put(k, toJson(v)));
            return map;
        }
        if (value instanceof Collection || value instanceof Object[]) {
            List<Object> list = new ArrayList<>();
            Collection<?> items = value instanceof Collection ? (Collection<?>) value : java.util.Arrays.asList((Object[]) value);
            items.forEach(item -> list.add(toJson(item)));
            return list;
        }
        return value;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object fromJson(Object json, Type type) {
        Class<?> raw = type instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) type).getRawType() : (Class<?>) type;
        if (json == null || raw == Object.class) {
            return json;
        }
        String text = json.toString();
        if (raw == String.class) {
            return text;
        }
        if (raw == boolean.class || raw == Boolean.class) {
            return json instanceof Boolean ? json : Boolean.parseBoolean(text);
        }
        if (raw == int.class || raw == Integer.class) {
            return json instanceof Number ? ((Number) json).intValue() : Integer.parseInt(text);
        }
        if (raw == long.class || raw == Long.class) {
            return json instanceof Number ? ((Number) json).longValue() : Long.parseLong(text);
        }
        if (raw == BigDecimal.class) {
            return new BigDecimal(text);
        }
        if (raw.isEnum()) {
            return Enum.valueOf((Class<Enum>) raw, text);
        }
        if (raw == LocaleString.class) {
            LocaleString locale = new LocaleString();
            if (json instanceof Map) {
                ((Map<?, ?>) json).forEach((k, v) -> locale.put(k.toString(), v == null ? null : v.toString()));
            } else {
                locale.put(LocaleString.CURRENT_LANG, text);
            }
            return locale;
        }
        if (raw.isArray()) {
            List<?> items = (List<?>) json;
            Object array = Array.newInstance(raw.getComponentType(), items.size());
            for (int i = 0; i < items.size(); i++) {
                Array.set(array, i, fromJson(items.get(i), raw.getComponentType()));
            }
            return array;
        }
        Type[] args = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments() : new Type[0];
        if (Map.class.isAssignableFrom(raw)) {
            Map<Object, Object> map = new LinkedHashMap<>();
            Type valueType = args.length == 2 ? args[1] : Object.class;
            ((Map<?, ?>) json).forEach((k, v) -> map.put(k, fromJson(v, valueType)));
            return map;
        }
        if (Collection.class.isAssignableFrom(raw)) {
            List<Object> list = new ArrayList<>();
            Type itemType = args.length == 1 ? args[0] : Object.class;
            ((Collection<?>) json).forEach(item -> list.add(fromJson(item, itemType)));
            return list;
        }
        return json;
    }

    private static Object newInstance(Class<?> type) {
        try {
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + type.getName(), e);
        }
    }

    private static Object invoke(Method method, Object target, Object... args) {
        try {
            return method.invoke(target, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(method.getName(), e);
        }
    }

    /** The annotated getters of a class, base class first, each with its bean setter when there is one. */
    static List<Property> properties(Class<?> type) {
        Map<String, Property> properties = new LinkedHashMap<>();
        List<Class<?>> hierarchy = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            hierarchy.add(0, c);
        }
        for (Class<?> c : hierarchy) {
            Method[] methods = c.getDeclaredMethods();
            java.util.Arrays.sort(methods, java.util.Comparator.comparing(Method::getName));
            for (Method method : methods) {
                Property property = Property.of(type, method);
                if (property != null) {
                    properties.put(property.name, property);
                }
            }
        }
        return new ArrayList<>(properties.values());
    }

    static final class Property {
        final String name;
        final Method getter;
        final Method setter;
        final boolean complex;
        final Class<?> itemType;
        final String defaultValue;

        private Property(String name, Method getter, Method setter, boolean complex, Class<?> itemType) {
            this.name = name;
            this.getter = getter;
            this.setter = setter;
            this.complex = complex;
            this.itemType = itemType;
            DefaultValueAttribute defaultAttribute = getter.getAnnotation(DefaultValueAttribute.class);
            this.defaultValue = defaultAttribute == null ? null : defaultAttribute.value();
        }

        static Property of(Class<?> type, Method getter) {
            if (getter.getParameterCount() != 0 || getter.isBridge() || Modifier.isStatic(getter.getModifiers())) {
                return null;
            }
            String name = OrmUtils.BeanType.propertyName(getter);
            if (name == null) {
                return null;
            }
            CollectionPropertyAttribute collection = getter.getAnnotation(CollectionPropertyAttribute.class);
            getter.setAccessible(true);
            String bean = getter.getName().replaceFirst("^(get|is)", "");
            Method setter = null;
            for (Method method : type.getMethods()) {
                if (method.getName().equals("set" + bean) && method.getParameterCount() == 1
                        && method.getParameterTypes()[0].isAssignableFrom(getter.getReturnType())) {
                    setter = method;
                }
            }
            return new Property(name, getter, setter, getter.isAnnotationPresent(ComplexPropertyAttribute.class),
                    collection == null ? null : collection.collectionItemPropertyType());
        }

        boolean isDefault(Object bean, Object value) {
            if (defaultValue == null || !defaultValue.equals(String.valueOf(value))) {
                return false;
            }
            try {
                return !Boolean.TRUE.equals(bean.getClass().getMethod("shouldSerialize" + name).invoke(bean));
            } catch (ReflectiveOperationException e) {
                return true;
            }
        }
    }
}
