/*
 * Defines a multi-line text property for no-code forms that keeps a no-code default value and
 * fills it in through calcDefaultValue from NoCodeProp.
 */
package kd.bos.nocode.ext.property;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.property.TextAreaProp;

public class NoCodeTextAreaProp extends TextAreaProp implements NoCodeProp{

    private static final long serialVersionUID = 8106388251077675749L;

    public void applyDefaultValue(IDataModel model, DynamicObject dataEntity, int rowIndex) {
        calcDefaultValue(model, dataEntity,rowIndex,this);
    }

    private String noCodeDefValue;

    @Override
    @SimplePropertyAttribute
    public String getNoCodeDefValue() {
        return noCodeDefValue;
    }

    public void setNoCodeDefValue(String noCodeDefValue) {
        this.noCodeDefValue = noCodeDefValue;
    }

}
