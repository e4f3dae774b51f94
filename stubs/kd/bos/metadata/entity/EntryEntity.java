// Stand-in for the platform's designer entry (grid) entity: a list property whose item type holds the entry's fields.
package kd.bos.metadata.entity;

import kd.bos.entity.EntityType;
import kd.bos.entity.EntryType;
import kd.bos.entity.property.EntryProp;
import kd.bos.metadata.entity.commonfield.Field;

public class EntryEntity extends Entity {
    private boolean entryMustInput;
    private String fkFieldName;
    private String keyFieldId;

    public boolean isEntryMustInput() {
        return entryMustInput;
    }

    public void setEntryMustInput(boolean entryMustInput) {
        this.entryMustInput = entryMustInput;
    }

    public String getFkFieldName() {
        return fkFieldName;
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
        prop.setFkFieldName(getFkFieldName());
        Field<?> keyField = entityMetadata == null ? null : entityMetadata.getFieldById(getKeyFieldId());
        if (keyField != null) {
            prop.setKeyFieldId(keyField.getKey());
        }
        return prop;
    }
}
