// Stand-in for the platform's entry property: a collection of rows of the entry's type, with default rows, required flag and key fields.
package kd.bos.entity.property;

import kd.bos.dataentity.metadata.dynamicobject.DynamicCollectionProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;

public class EntryProp extends DynamicCollectionProperty {
    private int defaultRows;
    private boolean entryMustInput;
    private String fkFieldName;
    private String keyFieldId;

    public EntryProp() {
    }

    public EntryProp(String name, DynamicObjectType itemType) {
        super(name, itemType);
    }

    public void setDefaultRows(int defaultRows) {
        this.defaultRows = defaultRows;
    }

    public boolean isEntryMustInput() {
        return entryMustInput;
    }

    public void setEntryMustInput(boolean entryMustInput) {
        this.entryMustInput = entryMustInput;
    }

    public void setFkFieldName(String fkFieldName) {
        this.fkFieldName = fkFieldName;
    }

    public String getKeyFieldId() {
        return keyFieldId;
    }

    public void setKeyFieldId(String keyFieldId) {
        this.keyFieldId = keyFieldId;
    }
}
