// Stand-in for the platform's ORM helpers: the data entity type of a bean class, named by its DataEntityTypeAttribute.
package kd.bos.dataentity.utils;

import kd.bos.dataentity.entity.DataEntityTypeAttribute;
import kd.bos.dataentity.metadata.IDataEntityType;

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

        public static String nameOf(Class<?> type) {
            DataEntityTypeAttribute attribute = type.getAnnotation(DataEntityTypeAttribute.class);
            return attribute != null && !attribute.name().isEmpty() ? attribute.name() : type.getSimpleName();
        }
    }
}
