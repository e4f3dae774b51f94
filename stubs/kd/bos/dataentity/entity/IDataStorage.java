// Stand-in for the platform's value storage behind a data object: the value kept for a property, read without side effects.
package kd.bos.dataentity.entity;

import kd.bos.dataentity.metadata.IDataEntityProperty;

public interface IDataStorage {
    Object getLocalValue(IDataEntityProperty property);
}
