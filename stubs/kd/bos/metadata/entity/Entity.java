// Stand-in for the platform's designer entity: its child items (by parent id) become the properties of its runtime type.
package kd.bos.metadata.entity;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicSimpleProperty;
import kd.bos.entity.EntityType;
import kd.bos.metadata.entity.commonfield.Field;

public class Entity extends EntityItem<DynamicProperty> {
    /** The items of the entity metadata whose parent is this entity. */
    public List<EntityItem<?>> getItems() {
        List<EntityItem<?>> children = new ArrayList<>();
        if (entityMetadata != null) {
            for (EntityItem<?> item : entityMetadata.getItems()) {
                if (item != this && getId() != null && getId().equals(item.getParentId())) {
                    children.add(item);
                }
            }
        }
        return children;
    }

    /** The empty runtime type of this entity. */
    protected EntityType createDataEntityType() {
        return new EntityType();
    }

    /** The runtime type named by the key, with its primary key "id" and a property registered for each child field and entry. */
    protected DynamicObjectType buildDataEntityType() {
        DynamicObjectType type = createDataEntityType();
        type.setName(getKey());
        DynamicSimpleProperty id = new DynamicSimpleProperty();
        id.setName("id");
        type.addProperty(id);
        for (EntityItem<?> item : getItems()) {
            if (item instanceof Field) {
                ((Field<?>) item).registerProperty(type);
            } else if (item instanceof EntryEntity) {
                type.addProperty(((EntryEntity) item).createDynamicProperty());
            }
        }
        return type;
    }

    /** An entity is a type, not a property: only entries (a list property) have one. */
    @Override
    protected DynamicProperty createDynamicProperty() {
        throw new IllegalStateException("entity " + getKey() + " has no property of its own");
    }
}
