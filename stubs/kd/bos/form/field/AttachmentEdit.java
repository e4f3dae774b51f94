// Stand-in for the platform's attachment edit: knows the table its attachments are stored in, and renames an attachment of the field's current value by its uid.
package kd.bos.form.field;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;

public class AttachmentEdit extends FieldEdit {
    private String tableName;

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    /** Each row of the value refers to an attachment ("fbasedataid") carrying its "uid" and "name". */
    public void rename(String uid, String name) {
        Object value = getModel().getValue(getFieldKey(), getCurrentRowIndex());
        if (!(value instanceof DynamicObjectCollection)) {
            return;
        }
        for (DynamicObject row : (DynamicObjectCollection) value) {
            Object attachment = row.get("fbasedataid");
            if (attachment instanceof DynamicObject && uid != null
                    && uid.equals(((DynamicObject) attachment).getString("uid"))) {
                ((DynamicObject) attachment).set("name", name);
            }
        }
    }
}
