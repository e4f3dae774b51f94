// Stand-in for the platform's data entity property contract: a named property of a type that reads and writes a data object's value.
package kd.bos.dataentity.metadata;

import kd.bos.dataentity.entity.LocaleString;

public interface IDataEntityProperty extends IMetadata {
    String getAlias();

    LocaleString getDisplayName();

    IDataEntityType getParent();

    Class<?> getPropertyType();

    /** The SQL type of the property's column (java.sql.Types). */
    int getDbType();

    Object getValue(Object dataEntity);
}
