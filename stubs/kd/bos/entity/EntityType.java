// Stand-in for the platform's runtime entity type: a dynamic object type whose primary key is a simple property and whose fields can be listed.
package kd.bos.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.ISimpleProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicCollectionProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.entity.property.IFieldHandle;

public class EntityType extends DynamicObjectType {
    @Override
    public ISimpleProperty getPrimaryKey() {
        IDataEntityProperty pk = super.getPrimaryKey();
        return pk instanceof ISimpleProperty ? (ISimpleProperty) pk : null;
    }

    /** Every field of this type and of its entries, by name, in declaration order. */
    public Map<String, IDataEntityProperty> getAllFields() {
        Map<String, IDataEntityProperty> fields = new LinkedHashMap<>();
        collectFields(this, fields);
        return fields;
    }

    private static void collectFields(DynamicObjectType type, Map<String, IDataEntityProperty> fields) {
        for (IDataEntityProperty p : type.getProperties()) {
            if (p instanceof IFieldHandle) {
                fields.put(p.getName(), p);
            } else if (p instanceof DynamicCollectionProperty && ((DynamicCollectionProperty) p).getDynamicCollectionItemPropertyType() != null) {
                collectFields(((DynamicCollectionProperty) p).getDynamicCollectionItemPropertyType(), fields);
            }
        }
    }
}
