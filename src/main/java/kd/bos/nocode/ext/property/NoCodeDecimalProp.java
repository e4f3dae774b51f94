/*
 * Numeric field that carries no-code display settings (number kind, scale, thousands separator),
 * an optional value range and a configured default text. Validation adds MinMaxCountValidator on
 * top of the inherited validators. getDataScopeMessage builds the localized out-of-range message
 * from the display name, the offending value and getDataScope.
 */
package kd.bos.nocode.ext.property;

import java.math.BigDecimal;
import java.util.List;

import kd.bos.dataentity.entity.ComplexPropertyAttribute;
import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.property.DecimalProp;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeDataRangeField;
import kd.bos.nocode.ext.operation.validate.MinMaxCountValidator;

/**
 * <p>无代码数值字段
 *
 */
public class NoCodeDecimalProp extends DecimalProp implements NoCodeProp {

    private static final long serialVersionUID = -1691860683817723206L;

    // 数值类型
    private String decimalDataType = "digit";

    // 数值精度
    private int scale = 2;

    // 是否显示千分位
    private boolean thousandsSeparator = false;

    // 数值范围
    private NoCodeDataRangeField dataRange;

    private String noCodeDefValue;

    /**
     * Serialized as a complex property named dataRange; it stays null until a range is set,
     * because the field has no initializer.
     */
    @ComplexPropertyAttribute(name = "dataRange")
    public NoCodeDataRangeField getDataRange() {
        return dataRange;
    }

    public void setDataRange(NoCodeDataRangeField dataRange) {
        this.dataRange = dataRange;
    }

    /**
     * Persisted under the capitalized key ThousandsSeparator, so metadata must use that exact name
     * to reach this setting.
     */
    @SimplePropertyAttribute(name = "ThousandsSeparator")
    public boolean getThousandsSeparator() {
        return thousandsSeparator;
    }

    public void setThousandsSeparator(boolean thousandsSeparator) {
        this.thousandsSeparator = thousandsSeparator;
    }

    @SimplePropertyAttribute
    @DefaultValueAttribute("2")
    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    /**
     * Persisted under the capitalized key DecimalDataType, and defaults to digit both here and in
     * the field initializer.
     */
    @SimplePropertyAttribute(name = "DecimalDataType")
    @DefaultValueAttribute("digit")
    public String getDecimalDataType() {
        return decimalDataType;
    }

    public void setDecimalDataType(String decimalDataType) {
        this.decimalDataType = decimalDataType;
    }

    /**
     * True only for the default kind digit; any other value, or null, gives false, because equals
     * is called on the literal.
     */
    public boolean isDigit() {
        return "digit".equals(getDecimalDataType());
    }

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

    @Override
    public List<AbstractValidator> getValidators() {
        List<AbstractValidator> validators = super.getValidators();
        // Appended after the inherited validators, so the range check runs alongside the platform
        // checks, and the inherited required validator is kept as is.
        validators.add(new MinMaxCountValidator(this, getName(), getDisplayName().toString()));
        return validators;
    }

    public String getDataScopeMessage(Object fldValue) {
        // BigDecimal is rendered with toPlainString, so a value such as 1E+3 shows as 1000 in the
        // message instead of in scientific notation.
        if(fldValue instanceof BigDecimal){
            fldValue = ((BigDecimal) fldValue).toPlainString();
        }
        // Falls back to the internal field name when no display name is set; the placeholders are
        // positional, so translations may reorder them.
        return String.format(ResManager.loadKDString("字段“%1$s”的值%2$s超出限定范围%3$s",
                "NoCodeDecimalProp_0", "BOS_NOCODE"),
                getDisplayName() == null ? getName() : getDisplayName().toString(), fldValue, getDataScope());
    }
}
