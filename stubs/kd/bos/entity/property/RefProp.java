// Stand-in for the platform's base of reference properties: the value is a data object of the referenced entity's type.
package kd.bos.entity.property;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.IComplexProperty;
import kd.bos.dataentity.metadata.IDataEntityType;

public class RefProp extends FieldProp implements IComplexProperty {
    private IDataEntityType complexType;

    public IDataEntityType getComplexType() {
        return complexType;
    }

    public void setComplexType(IDataEntityType complexType) {
        this.complexType = complexType;
    }

    @Override
    public Class<?> getPropertyType() {
        return DynamicObject.class;
    }
}
