/*
 * Date-time field whose precision is driven by formatType. That one code picks the client control
 * type and the filter control type, and through DateTimeUtils it also picks the pattern used by
 * getDateFormat. formatDefValue turns a configured default string into a date using that pattern
 * in the system time zone, and keeps the original value when parsing fails. When the field is
 * required, getValidators replaces the platform required check with NoCodeRequiredValidator.
 */
package kd.bos.nocode.ext.property;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.property.DateTimeProp;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.entity.validate.RequiredValidator;
import kd.bos.nocode.ext.util.DateTimeUtils;
import kd.bos.nocode.ext.validate.NoCodeRequiredValidator;
import kd.bos.nocode.metadata.IDateFormatSupport;
import kd.bos.service.InteTimeZone;

/**
 * <p>无代码日期时间字段
 *
 */
public class NoCodeDateTimeProp extends DateTimeProp implements NoCodeProp, IDateFormatSupport {

    private static final long serialVersionUID = 2947249787910350864L;

    // 日期时间类型
    private String formatType = "1";

    /**
     * Default value text configured for the field, exposed as a simple property through
     * getNoCodeDefValue.
     */
    private String noCodeDefValue;

    @SimplePropertyAttribute
    @DefaultValueAttribute("1")
    public String getFormatType() {
        return formatType;
    }

    public void setFormatType(String formatType) {
        this.formatType = formatType;
    }

    @Override
    public DateFormat getDateFormat() {
        // A new SimpleDateFormat is built on each call, so no two callers share one formatter
        // instance.
        return new SimpleDateFormat(getFormatString());
    }

    public String getClientType() {
        String clientType;
        // Codes 1, 2 and 3 map to date, month and year; any other code, or an unexpected string,
        // falls back to datetime.
        switch (formatType) {
            case "1":
                clientType = "date";
                break;
            case "2":
                clientType = "month";
                break;
            case "3":
                clientType = "year";
                break;
            default:
                clientType = "datetime";
                break;
        }
        return clientType;
    }

    @Override
    public String getFilterControlType() {
        // Uses the same code-to-type mapping as getClientType, so a change to one switch should be
        // mirrored in the other to keep the client and filter controls in step.
        String filterControlType = super.getFilterControlType();
        switch (formatType) {
            case "1":
                filterControlType = "date";
                break;
            case "2":
                filterControlType = "month";
                break;
            case "3":
                filterControlType = "year";
                break;
            default:
                filterControlType = "datetime";
                break;
        }
        return filterControlType;
    }

    public String getFormatString() {
        return DateTimeUtils.getFormatString(getFormatType());
    }

    public void applyDefaultValue(IDataModel model, DynamicObject dataEntity, int rowIndex) {
        // Delegates to calcDefaultValue from NoCodeProp, passing this field as the property to
        // fill.
        calcDefaultValue(model, dataEntity, rowIndex, this);
    }

    @Override
    public Object formatDefValue(Object value) {
        Object formatVal = value;
        if (value != null) {
            try {
                // The value is cast to String, so a non-string default throws inside the try and
                // is returned unchanged. A string that matches the current pattern becomes a date,
                // and any other string stays a string.
                formatVal = InteTimeZone.getSysTimeZone().parse((String) value, getDateFormat());
            } catch (Exception e) {
                // 无法解析时保留原值
            }
        }
        return formatVal;
    }

    public boolean isEnableNull() {
        return true;
    }

    @Override
    public List<AbstractValidator> getValidators() {
        List<AbstractValidator> validators = super.getValidators();
        if (this.isMustInput()) {
            // The inherited RequiredValidator is removed first, so only the no-code required
            // validator reports a missing value.
            validators.removeIf(RequiredValidator.class::isInstance);
            NoCodeRequiredValidator requiredValidator = new NoCodeRequiredValidator(getCompareProp(),
                    getName(), getDisplayName().toString(), getValueComparator());
            validators.add(requiredValidator);
        }
        return validators;
    }

    @Override
    @SimplePropertyAttribute
    public String getNoCodeDefValue() {
        return noCodeDefValue;
    }

    public void setNoCodeDefValue(String noCodeDefValue) {
        this.noCodeDefValue = noCodeDefValue;
    }
}
