// Stand-in for the platform's designer entity metadata: a flat, mutable list of entities and fields linked by parent id, from which the host builds the runtime type.
package kd.bos.metadata.entity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.CollectionPropertyAttribute;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.RefPropType;
import kd.bos.metadata.AbstractMetadata;
import kd.bos.metadata.entity.commonfield.Field;

public class EntityMetadata extends AbstractMetadata {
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
    @CollectionPropertyAttribute(name = "Items", collectionItemPropertyType = EntityItem.class)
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

    /**
     * The runtime type as the host builds it: the root entity's type with each item's property, the entities a bill
     * refers to noted with the properties it loads of each, then ended.
     */
    public MainEntityType buildDataEntityType() {
        Entity root = getRootEntity();
        MainEntityType type = (MainEntityType) root.buildDataEntityType();
        if (root instanceof BillEntity) {
            Map<String, Set<String>> refObjectProps = new LinkedHashMap<>();
            ((BillEntity) root).addRefPropTypes(refObjectProps);
            refObjectProps.forEach((id, props) -> type.getRefPropTypes().add(new RefPropType(id, props)));
        }
        type.endInit();
        return type;
    }

    /** The stand-in has one database: no entity names a route of its own. */
    public String getDBRouteKey() {
        return null;
    }
}
