/*
 * Registers the no-code platform's entity, field and property types with EntityItemTypes, records
 * which field class each no-code property class belongs to, and resolves a property to a
 * field-type name. While registering, the static block fills a private map from property class to
 * field class. getFieldType then answers in three steps: an explicit name stored on a
 * DynamicProperty under FIELD_TYPE_FLAG, an exact-class lookup in that map, and finally a chain of
 * instanceof checks over the platform's standard property types. The result is a simple class name
 * such as "NoCodeTextField", or null when nothing matches. The block also registers one form
 * operation by class name.
 */
package kd.bos.nocode.ext;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.EntityItemTypes;
import kd.bos.entity.property.AmountProp;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.BigIntProp;
import kd.bos.entity.property.BooleanProp;
import kd.bos.entity.property.ComboProp;
import kd.bos.entity.property.CreaterProp;
import kd.bos.entity.property.CurrencyProp;
import kd.bos.entity.property.DateProp;
import kd.bos.entity.property.DateTimeProp;
import kd.bos.entity.property.DecimalProp;
import kd.bos.entity.property.LongProp;
import kd.bos.entity.property.ModifierProp;
import kd.bos.entity.property.MulComboProp;
import kd.bos.entity.property.MuliLangTextProp;
import kd.bos.entity.property.OrgProp;
import kd.bos.entity.property.PriceProp;
import kd.bos.entity.property.QtyProp;
import kd.bos.entity.property.RefBillProp;
import kd.bos.entity.property.TextAreaProp;
import kd.bos.entity.property.TextProp;
import kd.bos.entity.property.TimeProp;
import kd.bos.entity.property.UserProp;
import kd.bos.form.FormOperateTypes;
import kd.bos.metadata.entity.businessfield.AmountField;
import kd.bos.metadata.entity.businessfield.BasedataField;
import kd.bos.metadata.entity.businessfield.CreaterField;
import kd.bos.metadata.entity.businessfield.CurrencyField;
import kd.bos.metadata.entity.businessfield.ModifierField;
import kd.bos.metadata.entity.businessfield.OrgField;
import kd.bos.metadata.entity.businessfield.PriceField;
import kd.bos.metadata.entity.businessfield.QtyField;
import kd.bos.metadata.entity.businessfield.RefBillField;
import kd.bos.metadata.entity.businessfield.UserField;
import kd.bos.metadata.entity.commonfield.BigIntField;
import kd.bos.metadata.entity.commonfield.CheckBoxField;
import kd.bos.metadata.entity.commonfield.ComboField;
import kd.bos.metadata.entity.commonfield.DateField;
import kd.bos.metadata.entity.commonfield.DateTimeField;
import kd.bos.metadata.entity.commonfield.DecimalField;
import kd.bos.metadata.entity.commonfield.MulComboField;
import kd.bos.metadata.entity.commonfield.MuliLangTextField;
import kd.bos.metadata.entity.commonfield.TextAreaField;
import kd.bos.metadata.entity.commonfield.TextField;
import kd.bos.metadata.entity.commonfield.TimeField;
import kd.bos.metadata.perm.PermissionItem;
import kd.bos.nocode.ext.metadata.NoCodeBillEntityType;
import kd.bos.nocode.ext.metadata.entity.NoCodeBillEntity;
import kd.bos.nocode.ext.metadata.entity.NoCodeEntryEntity;
import kd.bos.nocode.ext.metadata.entity.NoCodeRefBillTable;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeAddressFormatField;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeAttachmentUploadField;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeBillNoField;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeBillStatusField;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeCreateDateField;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeCreatorField;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeDateField;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeDateRangeField;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeDecimalField;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeGEOField;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeGraphicDisplayField;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeImageUploadField;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeModifierField;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeModifyDateField;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeMulRefBillField;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeRefBillField;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeRichTextField;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeSelectItemField;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeTextAreaField;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeTextField;
import kd.bos.nocode.ext.metadata.wf.nodes.automicro.InParam;
import kd.bos.nocode.ext.metadata.wf.nodes.automicro.InParams;
import kd.bos.nocode.ext.property.NoCodeAddressFormatProp;
import kd.bos.nocode.ext.property.NoCodeAttachmentProp;
import kd.bos.nocode.ext.property.NoCodeBillNoProp;
import kd.bos.nocode.ext.property.NoCodeComboProp;
import kd.bos.nocode.ext.property.NoCodeCreateDateProp;
import kd.bos.nocode.ext.property.NoCodeCreatorProp;
import kd.bos.nocode.ext.property.NoCodeDateTimeProp;
import kd.bos.nocode.ext.property.NoCodeDecimalProp;
import kd.bos.nocode.ext.property.NoCodeGraphicDisplayProp;
import kd.bos.nocode.ext.property.NoCodeImageProp;
import kd.bos.nocode.ext.property.NoCodeModifierProp;
import kd.bos.nocode.ext.property.NoCodeModifyDateProp;
import kd.bos.nocode.ext.property.NoCodeMulComboProp;
import kd.bos.nocode.ext.property.NoCodeMulRefBillProp;
import kd.bos.nocode.ext.property.NoCodeRefBillProp;
import kd.bos.nocode.ext.property.NoCodeRefBillTableProp;
import kd.bos.nocode.ext.property.NoCodeRichTextProp;
import kd.bos.nocode.ext.property.NoCodeTextAreaProp;
import kd.bos.nocode.ext.property.NoCodeTextProp;

import org.apache.poi.util.LongField;

/**
 * 元数据向前端翻译的属性类等。先尝试有接口实现，无法实现则使用这种方式
 *
 */
public class ExtEntityItemTypes {
    /**
     * Key of the custom property that lets a DynamicProperty state its field type directly. When
     * that value is non-blank, it wins over every class-based mapping in getFieldType.
     */
    public static final String FIELD_TYPE_FLAG = "_FieldType_";

    /**
     * Private and always throwing, so the class is used only through its static members.
     */
    private ExtEntityItemTypes() {
        throw new IllegalStateException("ExtEntityItemTypes class");
    }

    /**
     * Maps property class to field class and is filled only by the static block below. It must
     * stay declared above that block because static initializers run in source order; if it moved
     * below, the first put would hit a null map and class initialization would fail. Lookups
     * compare exact classes, so a subclass of a mapped property is not found here.
     */
    private static final Map<Class<?>, Class<?>> MAPPING_PROP_FIELD_TYPE = new HashMap<>();

    static{
        //注册无代码平台基类型单据
        EntityItemTypes.register(NoCodeBillEntityType.class);
        EntityItemTypes.register(NoCodeBillEntity.class);
        EntityItemTypes.register(NoCodeEntryEntity.class);
        EntityItemTypes.register(NoCodeRefBillTable.class);
        EntityItemTypes.register(NoCodeRefBillTableProp.class);
        // NoCodeRefBillTable is registered as an item type and is also the field type reported for
        // NoCodeRefBillTableProp, so getFieldType returns "NoCodeRefBillTable" for that property.
        MAPPING_PROP_FIELD_TYPE.put(NoCodeRefBillTableProp.class, NoCodeRefBillTable.class);


        //注册无代码平台基类型字段
        EntityItemTypes.register(NoCodeTextField.class);
        EntityItemTypes.register(NoCodeTextProp.class);
        // Each no-code field is registered together with its property class, and the map entry
        // links the two. For example, a NoCodeTextProp with no override resolves to
        // "NoCodeTextField".
        MAPPING_PROP_FIELD_TYPE.put(NoCodeTextProp.class, NoCodeTextField.class);

        EntityItemTypes.register(NoCodeTextAreaField.class);
        EntityItemTypes.register(NoCodeTextAreaProp.class);
        MAPPING_PROP_FIELD_TYPE.put(NoCodeTextAreaProp.class, NoCodeTextAreaField.class);

        EntityItemTypes.register(NoCodeDateField.class);
        EntityItemTypes.register(NoCodeDateTimeProp.class);
        // The date-time property maps to NoCodeDateField, so getFieldType reports
        // "NoCodeDateField" for a NoCodeDateTimeProp rather than a date-time name.
        MAPPING_PROP_FIELD_TYPE.put(NoCodeDateTimeProp.class, NoCodeDateField.class);

        // Registered without a map entry, so this name never comes back from the map lookup; it
        // can still be returned through FIELD_TYPE_FLAG.
        EntityItemTypes.register(NoCodeDateRangeField.class);

        EntityItemTypes.register(NoCodeDecimalField.class);
        EntityItemTypes.register(NoCodeDecimalProp.class);
        MAPPING_PROP_FIELD_TYPE.put(NoCodeDecimalProp.class, NoCodeDecimalField.class);

        EntityItemTypes.register(NoCodeRefBillField.class);
        EntityItemTypes.register(NoCodeRefBillProp.class);
        MAPPING_PROP_FIELD_TYPE.put(NoCodeRefBillProp.class, NoCodeRefBillField.class);

        EntityItemTypes.register(NoCodeMulRefBillField.class);
        EntityItemTypes.register(NoCodeMulRefBillProp.class);
        MAPPING_PROP_FIELD_TYPE.put(NoCodeMulRefBillProp.class, NoCodeMulRefBillField.class);

        EntityItemTypes.register(NoCodeSelectItemField.class);
        EntityItemTypes.register(NoCodeComboProp.class);
        EntityItemTypes.register(NoCodeMulComboProp.class);
        // The single-choice and multi-choice properties both map to NoCodeSelectItemField. Either
        // one yields "NoCodeSelectItemField", so the return value cannot tell them apart.
        MAPPING_PROP_FIELD_TYPE.put(NoCodeComboProp.class, NoCodeSelectItemField.class);
        MAPPING_PROP_FIELD_TYPE.put(NoCodeMulComboProp.class, NoCodeSelectItemField.class);

        EntityItemTypes.register(NoCodeAttachmentUploadField.class);
        EntityItemTypes.register(NoCodeAttachmentProp.class);
        MAPPING_PROP_FIELD_TYPE.put(NoCodeAttachmentProp.class, NoCodeAttachmentUploadField.class);

        EntityItemTypes.register(NoCodeImageUploadField.class);
        EntityItemTypes.register(NoCodeImageProp.class);
        MAPPING_PROP_FIELD_TYPE.put(NoCodeImageProp.class, NoCodeImageUploadField.class);

        EntityItemTypes.register(NoCodeBillNoField.class);
        EntityItemTypes.register(NoCodeBillNoProp.class);
        MAPPING_PROP_FIELD_TYPE.put(NoCodeBillNoProp.class, NoCodeBillNoField.class);

        EntityItemTypes.register(NoCodeCreatorField.class);
        EntityItemTypes.register(NoCodeCreatorProp.class);
        MAPPING_PROP_FIELD_TYPE.put(NoCodeCreatorProp.class, NoCodeCreatorField.class);

        EntityItemTypes.register(NoCodeCreateDateField.class);
        EntityItemTypes.register(NoCodeCreateDateProp.class);
        MAPPING_PROP_FIELD_TYPE.put(NoCodeCreateDateProp.class, NoCodeCreateDateField.class);

        EntityItemTypes.register(NoCodeModifierField.class);
        EntityItemTypes.register(NoCodeModifierProp.class);
        MAPPING_PROP_FIELD_TYPE.put(NoCodeModifierProp.class, NoCodeModifierField.class);

        EntityItemTypes.register(NoCodeModifyDateField.class);
        EntityItemTypes.register(NoCodeModifyDateProp.class);
        MAPPING_PROP_FIELD_TYPE.put(NoCodeModifyDateProp.class, NoCodeModifyDateField.class);

        // Like the date-range field, the bill-status and GEO fields get no map entry.
        EntityItemTypes.register(NoCodeBillStatusField.class);

        EntityItemTypes.register(NoCodeGEOField.class);

        EntityItemTypes.register(NoCodeAddressFormatField.class);
        EntityItemTypes.register(NoCodeAddressFormatProp.class);
        MAPPING_PROP_FIELD_TYPE.put(NoCodeAddressFormatProp.class, NoCodeAddressFormatField.class);


        EntityItemTypes.register(NoCodeRichTextField.class);
        EntityItemTypes.register(NoCodeRichTextProp.class);
        MAPPING_PROP_FIELD_TYPE.put(NoCodeRichTextProp.class, NoCodeRichTextField.class);

        EntityItemTypes.register(NoCodeGraphicDisplayField.class);
        EntityItemTypes.register(NoCodeGraphicDisplayProp.class);
        MAPPING_PROP_FIELD_TYPE.put(NoCodeGraphicDisplayProp.class, NoCodeGraphicDisplayField.class);

        // InParam, InParams and PermissionItem are registered as item types with no field mapping.
        EntityItemTypes.register(InParam.class);
        EntityItemTypes.register(InParams.class);

        EntityItemTypes.register(PermissionItem.class);


        //注册动作
        FormOperateTypes.register("nocodeselectentry","kd.bos.nocode.ext.formop.NoCodeSelectEntry");
    }

    /**
     * 返回指定属性的类型
     */
    public static String getFieldType(IDataEntityProperty property) {
        // Step one: only a DynamicProperty carries custom properties. A non-blank string stored
        // under FIELD_TYPE_FLAG is returned as is, and a blank or absent value falls through. The
        // cast assumes the stored value is a String; any other type throws ClassCastException.
        if(property instanceof DynamicProperty){
            String fieldType = (String)((DynamicProperty)property).getCustomProperty(FIELD_TYPE_FLAG);
            if(StringUtils.isNotBlank(fieldType)){
                return fieldType;
            }
        }

        // Step two looks up the exact runtime class. For example, a NoCodeMulComboProp with no
        // override gives NoCodeSelectItemField.class and so "NoCodeSelectItemField". A null
        // property fails the instanceof test above and throws NullPointerException here.
        Class<?> cls = property.getClass();
        if(MAPPING_PROP_FIELD_TYPE.containsKey(cls)){
            return MAPPING_PROP_FIELD_TYPE.get(cls).getSimpleName();
        }

        // Step three: properties not found in the map, including subclasses of mapped ones, go
        // through the standard type checks and may yield null.
        return getCosmicFieldType(property);
    }

    /**
     * Checks run top to bottom and the first match wins. Where one listed property type extends
     * another, the more specific check must stay above its base, because moving a base check
     * upward would hide its subtypes. For example, a TextAreaProp that is not a MuliLangTextProp
     * reaches the second check and returns "TextAreaField".
     */
    private static String getCosmicFieldType(IDataEntityProperty property) {
        if(property instanceof MuliLangTextProp)
            return MuliLangTextField.class.getSimpleName();

        if(property instanceof TextAreaProp)
            return TextAreaField.class.getSimpleName();

        if(property instanceof TextProp)
            return TextField.class.getSimpleName();

        if(property instanceof MulComboProp)
            return MulComboField.class.getSimpleName();

        if(property instanceof ComboProp)
            return ComboField.class.getSimpleName();

        if(property instanceof DecimalProp)
            return DecimalField.class.getSimpleName();

        if(property instanceof BigIntProp)
            return BigIntField.class.getSimpleName();

        if(property instanceof LongProp)
            return LongField.class.getSimpleName();

        if(property instanceof DateProp)
            return DateField.class.getSimpleName();

        if(property instanceof DateTimeProp)
            return DateTimeField.class.getSimpleName();

        if(property instanceof TimeProp)
            return TimeField.class.getSimpleName();

        if(property instanceof BooleanProp)
            return CheckBoxField.class.getSimpleName();

        if(property instanceof OrgProp)
            return OrgField.class.getSimpleName();

        if(property instanceof UserProp)
            return UserField.class.getSimpleName();

        if(property instanceof RefBillProp)
            return RefBillField.class.getSimpleName();

        if(property instanceof AmountProp)
            return AmountField.class.getSimpleName();

        if(property instanceof CurrencyProp)
            return CurrencyField.class.getSimpleName();

        if(property instanceof PriceProp)
            return PriceField.class.getSimpleName();

        if(property instanceof QtyProp)
            return QtyField.class.getSimpleName();

        if(property instanceof CreaterProp)
            return CreaterField.class.getSimpleName();

        if(property instanceof ModifierProp)
            return ModifierField.class.getSimpleName();

        if(property instanceof BasedataProp)
            return BasedataField.class.getSimpleName();

        // No check matched. The null is returned unchanged from getFieldType, so callers must
        // handle a missing type name.
        return null;
    }
}
