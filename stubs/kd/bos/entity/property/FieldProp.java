// Stand-in for the platform's base of field properties: required and null flags, features, value setting, filter fields, field tree columns and validators.
package kd.bos.entity.property;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.RowOperateType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicSimpleProperty;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.filter.FilterField;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.entity.validate.IValidatorHanlder;
import kd.bos.entity.validate.IValueComparator;
import kd.bos.entity.validate.RequiredValidator;

public class FieldProp extends DynamicSimpleProperty implements IFieldHandle, IValidatorHanlder {
    private boolean mustInput;
    private boolean enableNull;
    private int features;

    public boolean isMustInput() {
        return mustInput;
    }

    public void setMustInput(boolean mustInput) {
        this.mustInput = mustInput;
    }

    public boolean isEnableNull() {
        return enableNull;
    }

    public void setEnableNull(boolean enableNull) {
        this.enableNull = enableNull;
    }

    public int getFeatures() {
        return features;
    }

    @Override
    public void setFeatures(int features) {
        this.features = features;
    }

    /** Nothing here reads the compare group (the operators a filter offers) back from the property. */
    public void setCompareGroupID(String compareGroupID) {
    }

    /** Nothing here reads the compare type configuration back from the property. */
    public void setCompareTypeConfig(String compareTypeConfig) {
    }

    /** The java.sql.Types code of the field's column. */
    public int getDbType() {
        return Types.VARCHAR;
    }

    public String getFilterControlType() {
        return "text";
    }

    @Override
    public DynamicProperty getCompareProp() {
        return this;
    }

    /** Empty means null, blank text or an empty collection. */
    @Override
    public IValueComparator getValueComparator() {
        return v -> v == null || v.toString().trim().isEmpty() || v instanceof Collection && ((Collection<?>) v).isEmpty();
    }

    /** A new list; it holds a required validator when the field must be filled. */
    @Override
    public List<AbstractValidator> getValidators() {
        return RequiredValidator.forProperty(this, mustInput);
    }

    @Override
    public void setFieldValue(IDataModel model, Object dataEntity, Object value) {
        setValue(dataEntity, value);
    }

    public void setFieldValueForWebApi(IDataModel model, Object dataEntity, Object value, boolean checkImportable) {
        setFieldValue(model, dataEntity, value);
    }

    /** Gives a new row the property's default value, when it has one. */
    @Override
    public void applyDefaultValue(IDataModel model, DynamicObject dataEntity, int rowIndex) {
        Object value = IFieldHandle.getFieldDefaultValue2(model, dataEntity, null, this);
        if (value != null) {
            setFieldValue(model, dataEntity, value);
        }
    }

    /** The value written to the database when the row is saved. */
    public Object getSaveValue(Object dataEntity, OperateOption option, RowOperateType type) {
        return getValueFast(dataEntity);
    }

    /** The value as the data layer hands it out. */
    public Object getDTValueFast(DynamicObject dataEntity) {
        return getValueFast(dataEntity);
    }

    public List<FilterField> createFilterFields(MainEntityType mainType) {
        List<FilterField> filterFields = new ArrayList<>();
        filterFields.add(new FilterField(mainType, this, null, null, null));
        return filterFields;
    }

    public boolean isSupportQingAnalysis() {
        return true;
    }

    /** The list column of this field under a node of the field tree. */
    public Map<String, Object> createEntityTreeNode(EntityTreeNode parentNode) {
        Map<String, Object> col = new HashMap<>();
        String caption = getDisplayName() == null ? getName() : getDisplayName().toString();
        col.put("Id", parentNode == null ? getName() : parentNode.getKey() + "." + getName());
        col.put("Caption", parentNode == null ? caption : parentNode.getCaption() + "." + caption);
        col.put("Type", "ListColumnAp");
        return col;
    }
}
