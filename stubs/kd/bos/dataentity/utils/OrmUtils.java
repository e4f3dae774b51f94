// Stand-in for the platform's ORM helpers: the data entity type of a bean class, whose properties are its annotated getters.
package kd.bos.dataentity.utils;

import java.lang.reflect.Method;
import kd.bos.dataentity.entity.CollectionPropertyAttribute;
import kd.bos.dataentity.entity.ComplexPropertyAttribute;
import kd.bos.dataentity.entity.DataEntityTypeAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.metadata.DataEntityPropertyCollection;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;

public final class OrmUtils {
    private OrmUtils() {
    }

    public static IDataEntityType getDataEntityType(Class<?> type) {
        return new BeanType(type);
    }

    /** The type of a bean class; its name is the DataEntityTypeAttribute name, else the simple class name. */
    public static final class BeanType implements IDataEntityType {
        private final Class<?> beanClass;

        BeanType(Class<?> beanClass) {
            this.beanClass = beanClass;
        }

        public Class<?> getBeanClass() {
            return beanClass;
        }

        @Override
        public String getName() {
            return nameOf(beanClass);
        }

        /** One property per annotated getter, named as it is persisted. */
        @Override
        public DataEntityPropertyCollection getProperties() {
            DataEntityPropertyCollection properties = new DataEntityPropertyCollection();
            for (Method getter : beanClass.getMethods()) {
                String name = propertyName(getter);
                if (name != null) {
                    DynamicProperty property = new DynamicProperty();
                    property.setName(name);
                    properties.add(property);
                }
            }
            return properties;
        }

        /** The name a getter's property attribute persists it under (the bean name when it gives none), or null without one. */
        public static String propertyName(Method getter) {
            SimplePropertyAttribute simple = getter.getAnnotation(SimplePropertyAttribute.class);
            ComplexPropertyAttribute complex = getter.getAnnotation(ComplexPropertyAttribute.class);
            CollectionPropertyAttribute collection = getter.getAnnotation(CollectionPropertyAttribute.class);
            String name = simple != null ? simple.name() : complex != null ? complex.name() : collection != null ? collection.name() : null;
            return name == null || !name.isEmpty() ? name : getter.getName().replaceFirst("^(get|is)", "");
        }

        /** A bean type is not owned by another type. */
        @Override
        public IDataEntityType getParent() {
            return null;
        }

        public static String nameOf(Class<?> type) {
            DataEntityTypeAttribute attribute = type.getAnnotation(DataEntityTypeAttribute.class);
            return attribute != null && !attribute.name().isEmpty() ? attribute.name() : type.getSimpleName();
        }
    }
}
