// Stand-in for the platform's entry property: a collection of rows of the entry's type, with its required flag and key field.
package kd.bos.entity.property;

import kd.bos.dataentity.metadata.dynamicobject.DynamicCollectionProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;

public class EntryProp extends DynamicCollectionProperty {
    private boolean entryMustInput;
    private String keyFieldId;

    public EntryProp() {
    }

    public EntryProp(String name, DynamicObjectType itemType) {
        super(name, itemType);
    }

    /** Nothing here reads the number of default rows back. */
    public void setDefaultRows(int defaultRows) {
    }

    public boolean isEntryMustInput() {
        return entryMustInput;
    }

    public void setEntryMustInput(boolean entryMustInput) {
        this.entryMustInput = entryMustInput;
    }

    /** Rows belong to their data object here: nothing reads a foreign key column back. */
    public void setFkFieldName(String fkFieldName) {
    }

    public String getKeyFieldId() {
        return keyFieldId;
    }

    public void setKeyFieldId(String keyFieldId) {
        this.keyFieldId = keyFieldId;
    }
}
