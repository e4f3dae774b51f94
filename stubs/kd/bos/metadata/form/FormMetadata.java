// Stand-in for the platform's designer form metadata: a flat, mutable list of layout elements linked by parent id, and its entity metadata; its designer map is the two as beans.
package kd.bos.metadata.form;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.CollectionPropertyAttribute;
import kd.bos.dataentity.entity.ComplexPropertyAttribute;
import kd.bos.metadata.AbstractMetadata;
import kd.bos.metadata.dao.MetadataSerializer;
import kd.bos.metadata.entity.EntityMetadata;

public class FormMetadata extends AbstractMetadata {
    private EntityMetadata entityMetadata;
    private final List<ControlAp<?>> items = new ArrayList<ControlAp<?>>() {
        private static final long serialVersionUID = 1L;

        @Override
        public boolean add(ControlAp<?> item) {
            item.formMetadata = FormMetadata.this;
            return super.add(item);
        }

        @Override
        public void add(int index, ControlAp<?> item) {
            item.formMetadata = FormMetadata.this;
            super.add(index, item);
        }
    };

    /** The layout elements; an element added here is bound to this metadata. */
    @CollectionPropertyAttribute(name = "Items", collectionItemPropertyType = ControlAp.class)
    public List<ControlAp<?>> getItems() {
        return items;
    }

    /** The form's root layout, or null. */
    public FormAp getRootAp() {
        for (ControlAp<?> item : items) {
            if (item instanceof FormAp) {
                return (FormAp) item;
            }
        }
        return null;
    }

    @ComplexPropertyAttribute(name = "EntityMetadata")
    public EntityMetadata getEntityMetadata() {
        return entityMetadata;
    }

    public void setEntityMetadata(EntityMetadata entityMetadata) {
        this.entityMetadata = entityMetadata;
    }

    /** The designer map of the form in the language (the stand-in has one): the form and its entity metadata as beans. */
    public Map<String, Object> buildDesignMeta(String localeId) {
        return new MetadataSerializer().serializeToMap(this);
    }
}
