// Stand-in for the platform's attachment edit: renames an attachment of the field's current value by its uid.
package kd.bos.form.field;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;

public class AttachmentEdit extends FieldEdit {
    /** Attachments are kept in the field's value here, so the table name changes nothing. */
    public void setTableName(String tableName) {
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
