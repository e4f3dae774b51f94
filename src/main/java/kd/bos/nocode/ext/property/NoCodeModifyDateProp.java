/*
 * Modification-time field for no-code forms. Both defaulting and saving stamp the current time
 * from DateTimeUtils when the isEnableUpdateModify switch is on; otherwise defaulting falls back
 * to the inherited behaviour.
 */
package kd.bos.nocode.ext.property;

import java.util.Date;

import kd.bos.dataentity.DynamicObjectParamUtils;
import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.RowOperateType;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.property.ModifyDateProp;
import kd.bos.nocode.ext.util.DateTimeUtils;
import kd.bos.nocode.metadata.IDateFormatSupport;

/**
 * 修改时间的无代码控件属性
 *
 */
public class NoCodeModifyDateProp extends ModifyDateProp implements NoCodeProp, IDateFormatSupport {

    private static final long serialVersionUID = -7151698841486836444L;

    @Override
    public void applyDefaultValue(IDataModel model, DynamicObject dataEntity, int rowIndex) {
        if (DynamicObjectParamUtils.isEnableUpdateModify()) {
            Date now = DateTimeUtils.getNow();
            model.setValue(this, dataEntity, now);
        } else {
            super.applyDefaultValue(model, dataEntity, rowIndex);
        }
    }

    public Object getSaveValue(Object dataEntity, OperateOption option, RowOperateType type) {
        // A save can opt out by setting the option variable updateModifyDate to false. A missing
        // variable counts as true, and any text other than true (case ignored) counts as false.
        boolean updateModify = Boolean.parseBoolean(option.getVariableValue("updateModifyDate", "true"));
        if (updateModify && DynamicObjectParamUtils.isEnableUpdateModify()) {
            setValue(dataEntity, DateTimeUtils.getNow());
        }
        return getValueFast(dataEntity);
    }

    public boolean isEnableNull() {
        return true;
    }

    @Override
    public int getFeatures() {
        return super.getFeatures();
    }

    /**
     * Fixed at code 0, so this field's format type cannot be configured.
     */
    public String getFormatType() {
        return "0";
    }
}
