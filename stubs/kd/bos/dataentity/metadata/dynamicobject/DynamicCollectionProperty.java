// Stand-in for the platform's runtime property holding a list of data objects of an item type.
package kd.bos.dataentity.metadata.dynamicobject;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.ICollectionProperty;

public class DynamicCollectionProperty extends DynamicProperty implements ICollectionProperty {
    private DynamicObjectType dynamicCollectionItemPropertyType;

    public DynamicCollectionProperty() {
    }

    public DynamicCollectionProperty(String name, DynamicObjectType itemType) {
        setName(name);
        this.dynamicCollectionItemPropertyType = itemType;
    }

    public DynamicObjectType getDynamicCollectionItemPropertyType() {
        return dynamicCollectionItemPropertyType;
    }

    @Override
    public DynamicObjectType getItemType() {
        return dynamicCollectionItemPropertyType;
    }

    @Override
    public Class<?> getPropertyType() {
        return DynamicObjectCollection.class;
    }

    @Override
    public Object getDefaultValue() {
        return null;
    }

    /** A new, empty list of this property's items, owned by the data object. */
    public DynamicObjectCollection newCollection(DynamicObject owner) {
        return new DynamicObjectCollection(dynamicCollectionItemPropertyType, owner);
    }
}
