// Stand-in for the platform's designer entity item (an entity or a field): it knows its entity metadata and creates its runtime property.
package kd.bos.metadata.entity;

import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.metadata.AbstractElement;

public abstract class EntityItem<T extends DynamicProperty> extends AbstractElement {
    /** The entity metadata that holds this item; set when the item is added to it. */
    protected EntityMetadata entityMetadata;

    /** The runtime property of this item, not yet named or registered. */
    protected abstract T createDynamicProperty();
}
