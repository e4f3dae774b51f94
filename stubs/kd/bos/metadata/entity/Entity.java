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
    private String tableName;

    /** The table the entity's rows are stored in: its runtime type's alias. */
    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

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

    /**
     * The runtime type named by the key, captioned by the name and stored in the table, with its primary key "id"
     * (column "fid") and a property registered for each child field and entry (an entry captioned by its name).
     */
    protected DynamicObjectType buildDataEntityType() {
        DynamicObjectType type = createDataEntityType();
        type.setName(getKey());
        type.setAlias(tableName);
        type.setDisplayName(getName());
        DynamicSimpleProperty id = new DynamicSimpleProperty();
        id.setName("id");
        id.setAlias("fid");
        type.addProperty(id);
        for (EntityItem<?> item : getItems()) {
            if (item instanceof Field) {
                ((Field<?>) item).registerProperty(type);
            } else if (item instanceof EntryEntity) {
                DynamicProperty entry = ((EntryEntity) item).createDynamicProperty();
                entry.setDisplayName(item.getName());
                type.addProperty(entry);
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
