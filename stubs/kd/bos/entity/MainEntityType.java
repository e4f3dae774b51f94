// Stand-in for the platform's runtime type of a main entity (bill or basedata): its app, the referenced types it loads, its field tree.
package kd.bos.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicCollectionProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.entity.property.EntityTreeNode;
import kd.bos.entity.property.FieldProp;
import kd.bos.entity.property.RefBillProp;

public class MainEntityType extends EntityType {
    protected List<RefPropType> refPropTypes = new ArrayList<>();
    private String appId;

    /** The stand-in has no organisations: no entity names a main organisation field (null). */
    public String getMainOrg() {
        return null;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /** The referenced entities and the properties of each that this type loads. */
    public List<RefPropType> getRefPropTypes() {
        return refPropTypes;
    }

    /** Ends building: each referenced entity's type, cut to the noted properties, goes to the reference properties that point at it. */
    public void endInit() {
        Map<String, DynamicObjectType> types = new HashMap<>();
        for (RefPropType ref : refPropTypes) {
            types.put(ref.getId(), EntityMetadataCache.getSubDataEntityType(ref.getId(), ref.getProps()));
        }
        fillRefType(this, types);
    }

    protected void fillRefType(DynamicObjectType type, Map<String, DynamicObjectType> types) {
        for (IDataEntityProperty p : type.getProperties()) {
            if (p instanceof RefBillProp && types.containsKey(((RefBillProp) p).getBillEntityId())) {
                ((RefBillProp) p).setComplexType(types.get(((RefBillProp) p).getBillEntityId()));
            } else if (p instanceof DynamicCollectionProperty && ((DynamicCollectionProperty) p).getDynamicCollectionItemPropertyType() != null) {
                fillRefType(((DynamicCollectionProperty) p).getDynamicCollectionItemPropertyType(), types);
            }
        }
    }

    /** The field tree columns of this type's own fields under the node (no caller asks for entry fields), those without a column only for all nodes. */
    public List<Map<String, Object>> createEntityTreeNodes(EntityTreeNode parentNode, boolean withEntries, boolean isAllNode) {
        List<Map<String, Object>> nodes = new ArrayList<>();
        for (IDataEntityProperty p : getProperties()) {
            if (p instanceof FieldProp && (isAllNode || !((FieldProp) p).isDbIgnore())) {
                nodes.add(((FieldProp) p).createEntityTreeNode(parentNode));
            }
        }
        return nodes;
    }
}
