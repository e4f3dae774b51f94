// Stand-in for the platform's multi-select basedata property: its value is a collection of rows that each refer to a basedata object.
package kd.bos.entity.property;

import java.util.Collection;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicCollectionProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.entity.validate.IValidatorHanlder;
import kd.bos.entity.validate.IValueComparator;
import kd.bos.entity.validate.RequiredValidator;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class MulBasedataProp extends DynamicCollectionProperty implements IFieldHandle, IValidatorHanlder {
    private String baseEntityId;
    private boolean mustInput;

    public MulBasedataProp() {
    }

    public MulBasedataProp(String name, DynamicObjectType itemType) {
        super(name, itemType);
    }

    public String getBaseEntityId() {
        return baseEntityId;
    }

    public void setBaseEntityId(String baseEntityId) {
        this.baseEntityId = baseEntityId;
    }

    public boolean isMustInput() {
        return mustInput;
    }

    public void setMustInput(boolean mustInput) {
        this.mustInput = mustInput;
    }

    /** Nothing here reads a multi-select property's features back. */
    @Override
    public void setFeatures(int features) {
    }

    /** Nothing here reads the compare group back from the property. */
    public void setCompareGroupID(String compareGroupID) {
    }

    @Override
    public DynamicProperty getCompareProp() {
        return this;
    }

    /** Empty means no collection or an empty one. */
    @Override
    public IValueComparator getValueComparator() {
        return v -> v == null || v instanceof Collection && ((Collection<?>) v).isEmpty();
    }

    /** A new list; it holds a required validator when the field must be filled. */
    @Override
    public List<AbstractValidator> getValidators() {
        return RequiredValidator.forProperty(this, mustInput);
    }

    /** An array of basedata keys becomes the rows: one per key, holding it ("fbasedataid_id") and its stored object ("fbasedataid"). */
    @Override
    public void setFieldValue(IDataModel model, Object dataEntity, Object value) {
        if (value instanceof Object[]) {
            DynamicObjectCollection rows = newCollection((DynamicObject) dataEntity);
            for (Object pk : (Object[]) value) {
                DynamicObject row = rows.addNew();
                row.set("fbasedataid_id", pk);
                row.set("fbasedataid", BusinessDataServiceHelper.loadSingle(pk, baseEntityId));
            }
            value = rows;
        }
        setValue(dataEntity, value);
    }

    /** Gives a new row the property's default value, when it has one. */
    @Override
    public void applyDefaultValue(IDataModel model, DynamicObject dataEntity, int rowIndex) {
        Object value = IFieldHandle.getFieldDefaultValue2(model, dataEntity, null, this);
        if (value != null) {
            setFieldValue(model, dataEntity, value);
        }
    }
}
