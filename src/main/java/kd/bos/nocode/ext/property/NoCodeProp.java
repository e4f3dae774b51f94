/*
 * Supplies default methods shared by no-code field properties for default-value calculation and
 * for the required-field decision behind validators. calcDefaultValue picks the no-code
 * default-value service when the model has an IDefValueProvider and the platform calculator
 * otherwise, then writes the formatted value only if it is not blank. getFieldRequiredValidators
 * reads the field's custom properties and asks isFieldRequired, which combines the FieldRequired
 * setting with three page-cache entries. Implementors are expected to be DynamicProperty
 * instances: calcDefaultValue casts to that type, and getFieldRequiredValidators returns an empty
 * list otherwise.
 */
package kd.bos.nocode.ext.property;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.EntryType;
import kd.bos.entity.datamodel.DefaultValueCalculator;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.datamodel.IDefValueProvider;
import kd.bos.entity.property.IFieldHandle;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.entity.validate.IValidatorHanlder;
import kd.bos.entity.validate.IValueComparator;
import kd.bos.form.IFormView;
import kd.bos.nocode.ext.validate.NoCodeRequiredValidator;
import kd.bos.nocode.mservice.NoCodeDefValueCalculatorService;
import kd.bos.nocode.servicehelper.ServiceFactory;
import kd.bos.nocode.utils.NcEntityTypeUtil;

/**
 * 二开通用属性扩展
 */
public interface NoCodeProp {

    /**
     * 扩展计算默认值
     */
    default void calcDefaultValue(IDataModel model, DynamicObject dataEntity, int rowIndex, IFieldHandle fieldProp) {
        // The field handle is cast to DynamicProperty on both branches, so any other handle fails
        // with a ClassCastException.
        IDefValueProvider defValueProvider = model.getService(IDefValueProvider.class);
        Object value;
        if (defValueProvider == null) {
            value = IFieldHandle.getFieldDefaultValue2(model, dataEntity, new DefaultValueCalculator(), (DynamicProperty) fieldProp);
        } else {
            String defValue = getNoCodeDefValue();
            NoCodeDefValueCalculatorService defValueCalculatorService =(NoCodeDefValueCalculatorService) ServiceFactory.getService("NoCodeDefValueCalculatorService");
            value = defValueCalculatorService.getValue(model, dataEntity, (DynamicProperty)fieldProp, rowIndex, defValue);
        }
        // A blank formatted value leaves the field as it is rather than clearing it.
        Object formatVal = formatDefValue(value);
        if (StringUtils.isNotBlank(formatVal)) {
            fieldProp.setFieldValue(model, dataEntity, formatVal);
        }
    }

    /**
     * Null unless an implementor overrides it, as NoCodeMulRefBillProp does with its stored
     * expression.
     */
    default String getNoCodeDefValue() {
        return null;
    }

    default Object formatDefValue(Object value){
        return NcEntityTypeUtil.getOriginalValue(value);
    }


    /**
     * 无代码特殊处理隐藏控制导致的校验问题
     * 三种情况
     * 1。字段当前单据必录，未隐藏
     * 2。字段父类开启隐藏设置，子字段当前单据非必录
     * 3。字段父类隐藏，未设置异集（字段父类隐藏，单据默认必录，子字段无法控制 ）；
     */
    default List<AbstractValidator> getFieldRequiredValidators(IFormView formView){
        List<AbstractValidator> validators = new ArrayList<>();
        if (this instanceof DynamicProperty) {
            DynamicProperty property = (DynamicProperty) this;
            // Applies the same showType "2" outside-entry exemption as
            // NoCodeMulRefBillProp.getValidators and yields an empty list.
            if ("2".equals(property.getCustomProperty("showType")) && !(property.getParent() instanceof EntryType)) {
                return validators;
            }
            String fieldRequired = property.getCustomProperty("FieldRequired") == null ? null : property.getCustomProperty("FieldRequired").toString();
            if (isFieldRequired(fieldRequired, formView, property.getName())) {
                IValueComparator comparator = null;
                DynamicProperty vproperty = null;

                if (this instanceof IValidatorHanlder) {
                    vproperty = ((IValidatorHanlder) property).getCompareProp();
                    comparator = ((IValidatorHanlder) property).getValueComparator();
                }

                // A validator is added only when the property is an IValidatorHanlder that
                // supplies both a compare property and a comparator; otherwise the list stays
                // empty even for a required field.
                if (vproperty != null && comparator != null) {
                    NoCodeRequiredValidator requiredValidator = new NoCodeRequiredValidator(vproperty, property.getName(), property.getDisplayName()
                            .toString(), comparator);
                    validators.add(requiredValidator);
                }
            }
        }
        return validators;
    }

    default boolean isFieldRequired(String fieldRequired, IFormView formView, String fieldKey) {
        // FieldRequired "3" returns true before any page-cache entry is read, so neither the
        // hidden list nor the state map can override it.
        boolean isRequired = false;
        //case1：字段当前单据必录，未隐藏
        if ("3".equals(fieldRequired)) {
            return true;
        }
        //case2：字段父类开启隐藏设置，子字段当前单据非必录
        Map<String, String> requiredMap = new HashMap<>();
        String requiredStr = formView.getPageCache().get("nocodefieldrequiredmap");
        if (StringUtils.isNotBlank(requiredStr)) {
            requiredMap = SerializationUtils.fromJsonString(requiredStr, Map.class);
        }
        // The required-map entry takes precedence over FieldRequired: "6" gives false and "5"
        // gives true. Only when neither applies does FieldRequired "2" make the field required.
        if ("6".equals(requiredMap.get(fieldKey))) {
            isRequired = false;
        } else if ("5".equals(requiredMap.get(fieldKey))) {
            isRequired = true;
        } else if (StringUtils.isNotBlank(fieldRequired) && "2".equals(fieldRequired)) {
            isRequired = true;
        }

        if (!isRequired) {
            return false;
        }

        // A field that is required so far but appears in the hidden-fields cache loses its
        // requirement.
        String hideStr = formView.getPageCache().get("nocodehiddenfields");
        if (StringUtils.isNotBlank(hideStr)) {
            List<String> fields = SerializationUtils.fromJsonString(hideStr, List.class);
            if (fields.contains(fieldKey)) {
                isRequired = false;
            }
        }

        //case3字段父类隐藏，未设置异集（字段父类隐藏，单据默认必录，子字段无法控制 ）；
        Map<String, String> stateMap = new HashMap<>();
        String stateStr = formView.getPageCache().get("nocodefieldstatemap");
        if (StringUtils.isNotBlank(stateStr)) {
            stateMap = SerializationUtils.fromJsonString(stateStr, Map.class);
        }
        // Reached only by fields that passed the earlier required check. For those, the state map
        // decides last: "1" makes the field required and any other value makes it optional, even
        // when it is hidden. For example, FieldRequired "2", field hidden, state "1" gives true.
        if (stateMap.containsKey(fieldKey)) {
            if ("1".equals(stateMap.get(fieldKey))) {
                isRequired = true;
            } else {
                isRequired = false;
            }
        }

        return isRequired;
    }
}
