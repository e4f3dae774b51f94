// Stand-in for the platform's designer entry (grid) entity: a list property whose item type holds the entry's fields, required when the entry or one of its fields is.
package kd.bos.metadata.entity;

import kd.bos.entity.EntityType;
import kd.bos.entity.EntryType;
import kd.bos.entity.property.EntryProp;
import kd.bos.metadata.entity.commonfield.Field;

public class EntryEntity extends Entity {
    private boolean entryMustInput;

    public boolean isEntryMustInput() {
        return entryMustInput;
    }

    public void setEntryMustInput(boolean entryMustInput) {
        this.entryMustInput = entryMustInput;
    }

    /** No entry here links its rows by a foreign key column of its own: null. */
    public String getFkFieldName() {
        return null;
    }

    /** No entry here names a key field: null. */
    public String getKeyFieldId() {
        return null;
    }

    @Override
    protected EntityType createDataEntityType() {
        return new EntryType();
    }

    /** Whether a field of the entry must be filled in. */
    protected Boolean existMustInputField() {
        for (EntityItem<?> item : getItems()) {
            if (item instanceof Field && ((Field<?>) item).isMustInput()) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected EntryProp createDynamicProperty() {
        EntryProp prop = new EntryProp(getKey(), buildDataEntityType());
        prop.setEntryMustInput(isEntryMustInput() || Boolean.TRUE.equals(existMustInputField()));
        return prop;
    }
}
