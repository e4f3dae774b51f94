/*
 * Text property that keeps a no-code default-value string, exposed as a simple metadata attribute,
 * and reports itself as unsupported for Qing analysis.
 */
package kd.bos.nocode.ext.property;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.property.TextProp;

public class NoCodeAddressFormatProp extends TextProp implements NoCodeProp{
    private static final long serialVersionUID = -4138479022522176378L;

    private String noCodeDefValue;

    /**
     * Hands the model, the entity, the row index and this property to calcDefaultValue.
     */
    public void applyDefaultValue(IDataModel model, DynamicObject dataEntity, int rowIndex) {
        calcDefaultValue(model, dataEntity, rowIndex, this);
    }

    @Override
    @SimplePropertyAttribute
    public String getNoCodeDefValue() {
        return noCodeDefValue;
    }

    public void setNoCodeDefValue(String noCodeDefValue) {
        this.noCodeDefValue = noCodeDefValue;
    }

    public boolean isSupportQingAnalysis() {
        return false;
    }
}
