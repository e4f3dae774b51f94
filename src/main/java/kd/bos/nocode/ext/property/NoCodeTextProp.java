/*
 * Defines a text field property for no-code forms that builds its own validators from its
 * settings. A known text validation type adds a regex validator, a mandatory field gets the
 * no-code required check in place of the standard one, and Unique adds a uniqueness validator.
 * Password fields produce no filter fields, and BigDecimal default values are turned into plain
 * strings.
 */
package kd.bos.nocode.ext.property;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.Uuid16;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.filter.FilterField;
import kd.bos.entity.property.TextProp;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.entity.validate.RequiredValidator;
import kd.bos.nocode.ext.constant.RegExpEnum;
import kd.bos.nocode.ext.operation.validate.RegexValidator;
import kd.bos.nocode.ext.validate.NoCodeRequiredValidator;
import kd.bos.nocode.ext.validate.NoCodeUniqueValidator;

import org.jetbrains.annotations.NotNull;

public class NoCodeTextProp extends TextProp implements NoCodeProp {

    private static final long serialVersionUID = 6670416887967491028L;

    private String textValidType = "none";

    private boolean unique = false;

    /**
     * 数据脱敏
     */
    private String dataMasking;

    @Override
    public List<AbstractValidator> getValidators() {
        List<AbstractValidator> validators = super.getValidators();
        // The regex validator is added only when RegExpEnum.of recognizes the configured type. Its
        // parameters bind it to this field through getFields, use the enum's server regex, and
        // build the failure message from the type's description.
        RegExpEnum.of(textValidType).ifPresent(regExpEnum -> {
            String desc = ResManager.loadKDString(regExpEnum.getDesc(), "NoCodeTextProp_0", "nocode_system");
            RegexValidator validator = new RegexValidator();
            Map<String,Object> param = new HashMap<>(10);
            param.put("validateType", textValidType);
            param.put("ruleType", "RegexValidate");
            param.put("ignoreBlank",true);
            param.put("id", Uuid16.create().toString());
            param.put("description",new LocaleString(desc));
            param.put("enabled",true);
            param.put("fields",getFields());
            param.put("regex",regExpEnum.getServerRegex());
            param.put("message",new LocaleString(String.format(ResManager.loadKDString("%s失败","NoCodeTextProp_1","nocode_system"),desc)));
            validator.setValidation(param);
            validators.add(validator);
        });

        // Standard RequiredValidator instances are removed so that only the no-code required check
        // remains for a must-input field.
        if  (isMustInput()){
            validators.removeIf(RequiredValidator.class::isInstance);
            NoCodeRequiredValidator requiredValidator = new NoCodeRequiredValidator(getCompareProp(),getName(),getDisplayName().toString(),getValueComparator());
            validators.add(requiredValidator);
        }
        if(unique){
            NoCodeUniqueValidator validator = new NoCodeUniqueValidator(this,getName(),getDisplayName().toString());
            validators.add(validator);
        }

        return validators;
    }

    @NotNull
    private List<Map<String, Object>> getFields() {
        List<Map<String,Object>> fields = new ArrayList<>(1);
        Map<String,Object> field = new HashMap<>(1);
        field.put("id", getName());
        fields.add(field);
        return fields;
    }

    @SimplePropertyAttribute
    @DefaultValueAttribute("none")
    public String getTextValidType() {
        return textValidType;
    }

    public void setTextValidType(String textValidType) {
        this.textValidType = textValidType;
    }

    @SimplePropertyAttribute(name = "Unique")
    @DefaultValueAttribute("false")
    public boolean getUnique() {
        return unique;
    }

    public void setUnique(boolean unique) {
        this.unique = unique;
    }

    @SimplePropertyAttribute(name = "DataMasking")
    public String getDataMasking() {
        return dataMasking;
    }

    public void setDataMasking(String dataMasking) {
        this.dataMasking = dataMasking;
    }

    /**
     * A password text field gets an empty list, so it cannot be used as a filter.
     */
    @Override
    public List<FilterField> createFilterFields(MainEntityType mainType){
        if (isPassword()){
            return new ArrayList<>();
        }

        return super.createFilterFields(mainType);
    }

    public boolean isEnableNull() {
        return true;
    }

    public void applyDefaultValue(IDataModel model,DynamicObject dataEntity, int rowIndex){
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

    /**
     * A BigDecimal default is written without exponent notation, so 1E+3 becomes "1000". Any other
     * value is returned unchanged.
     */
    @Override
    public Object formatDefValue(Object value){
        if(value instanceof BigDecimal) {
            BigDecimal bigDecimal = (BigDecimal) value;
            return bigDecimal.toPlainString();
        }
        return value;
    }
}
