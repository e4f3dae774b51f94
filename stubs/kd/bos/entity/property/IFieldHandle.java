// Stand-in for the platform's contract of a field property: its feature flags, setting its value through the data model, and its default value.
package kd.bos.entity.property;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.entity.datamodel.DefaultValueCalculator;
import kd.bos.entity.datamodel.IDataModel;

public interface IFieldHandle {
    void setFeatures(int features);

    void setFieldValue(IDataModel model, Object dataEntity, Object value);

    /** Gives the field of a new data object (or entry row) its default value. */
    void applyDefaultValue(IDataModel model, DynamicObject dataEntity, int rowIndex);

    /** The default value of the property for a new row: the property's own default value. */
    static Object getFieldDefaultValue2(IDataModel model, DynamicObject dataEntity, DefaultValueCalculator calculator, DynamicProperty property) {
        return property.getDefaultValue();
    }
}
