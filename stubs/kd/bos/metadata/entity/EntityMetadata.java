// Stand-in for the platform's designer entity metadata: a flat, mutable list of entities and fields linked by parent id.
package kd.bos.metadata.entity;

import java.util.ArrayList;
import java.util.List;

import kd.bos.metadata.AbstractMetadata;
import kd.bos.metadata.entity.commonfield.Field;

public class EntityMetadata extends AbstractMetadata {
    private String dbRouteKey;
    private final List<EntityItem<?>> items = new ArrayList<EntityItem<?>>() {
        private static final long serialVersionUID = 1L;

        @Override
        public boolean add(EntityItem<?> item) {
            item.entityMetadata = EntityMetadata.this;
            return super.add(item);
        }

        @Override
        public void add(int index, EntityItem<?> item) {
            item.entityMetadata = EntityMetadata.this;
            super.add(index, item);
        }
    };

    /** The items; an item added here is bound to this metadata. */
    public List<EntityItem<?>> getItems() {
        return items;
    }

    /** The entity without a parent, or null. */
    public Entity getRootEntity() {
        for (EntityItem<?> item : items) {
            if (item instanceof Entity && (item.getParentId() == null || item.getParentId().isEmpty())) {
                return (Entity) item;
            }
        }
        return null;
    }

    public EntityItem<?> getItemById(String id) {
        for (EntityItem<?> item : items) {
            if (item.getId() != null && item.getId().equals(id)) {
                return item;
            }
        }
        return null;
    }

    public Field<?> getFieldById(String id) {
        EntityItem<?> item = getItemById(id);
        return item instanceof Field ? (Field<?>) item : null;
    }

    public String getDBRouteKey() {
        return dbRouteKey;
    }

    public void setDBRouteKey(String dbRouteKey) {
        this.dbRouteKey = dbRouteKey;
    }
}
