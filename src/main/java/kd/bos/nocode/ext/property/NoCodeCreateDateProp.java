/*
 * Create-date property that stamps the current time from DateTimeUtils.getNow(). applyDefaultValue
 * writes it into the row when defaults are applied, and getSaveValue returns a fresh time on
 * insert, so the stored value is the time of saving. Other row operations keep the CreateDateProp
 * behaviour.
 */
package kd.bos.nocode.ext.property;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.RowOperateType;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.property.CreateDateProp;
import kd.bos.nocode.ext.util.DateTimeUtils;
import kd.bos.nocode.metadata.IDateFormatSupport;

/**
 * 零代码 创建日期字段
 */
public class NoCodeCreateDateProp extends CreateDateProp implements NoCodeProp, IDateFormatSupport {

    private static final long serialVersionUID = 2518720540004401046L;

    public void applyDefaultValue(IDataModel model, DynamicObject dataEntity, int rowIndex) {
        model.setValue(this, dataEntity, DateTimeUtils.getNow());
    }

    @Override
    public Object getSaveValue(Object dataEntity, OperateOption option, RowOperateType type) {
        if (type == RowOperateType.Insert) {//如果为insert操作，取当前时间
            return DateTimeUtils.getNow();
        }
        return super.getSaveValue(dataEntity, option, type);
    }

    public boolean isEnableNull() {
        return true;
    }

    @Override
    public int getFeatures() {
        return super.getFeatures();
    }

    public String getFormatType() {
        return "0";
    }
}
