// Stand-in for the platform's designer attachment field: a list property of attachment rows (own item type, own table).
package kd.bos.metadata.entity.commonfield;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicSimpleProperty;
import kd.bos.entity.property.AttachmentProp;
import kd.bos.entity.property.MulBasedataProp;

public class AttachmentField extends Field<MulBasedataProp> {
    private String tableName;

    /** The table of the attachment rows. */
    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    /** Adds the row properties: the row id, the attachment reference and its id. */
    protected void registerProperties(DynamicObjectType type) {
        for (String name : new String[] {"id", "fbasedataid", "fbasedataid_id"}) {
            DynamicSimpleProperty property = new DynamicSimpleProperty();
            property.setName(name);
            type.registerSimpleProperty(property);
        }
    }

    @Override
    protected MulBasedataProp createDynamicProperty() {
        DynamicObjectType type = new DynamicObjectType(getKey());
        type.setAlias(getTableName());
        registerProperties(type);
        return new AttachmentProp(getKey(), type);
    }
}
