/*
 * Maps field and property types to comma-separated lists of comparison-type ids that filters
 * offer. MAPPER is keyed by runtime property classes and serves getCompareGroupId. FIELD_MAPPER is
 * keyed by design-time field classes and serves getCompareTypes, which resolves each list through
 * NoCodeFilterMetadata. Both maps are filled once in the static block and only read afterwards.
 */
package kd.bos.nocode.ext.metadata.entity.filter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.privacy.PrivacyCenterUtils;
import kd.bos.entity.property.BigIntProp;
import kd.bos.entity.property.ComboProp;
import kd.bos.entity.property.DateTimeProp;
import kd.bos.entity.property.DecimalProp;
import kd.bos.entity.property.IFieldHandle;
import kd.bos.entity.property.PictureProp;
import kd.bos.entity.property.TextProp;
import kd.bos.lang.Lang;
import kd.bos.metadata.entity.businessfield.OrgField;
import kd.bos.metadata.entity.commonfield.ComboField;
import kd.bos.metadata.entity.commonfield.EmailField;
import kd.bos.metadata.entity.commonfield.Field;
import kd.bos.metadata.entity.commonfield.MuliLangTextField;
import kd.bos.metadata.entity.commonfield.TextField;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeAttachmentUploadField;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeBillNoField;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeCreateDateField;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeCreatorField;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeDateField;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeDateRangeField;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeDecimalField;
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
import kd.bos.nocode.ext.property.NoCodeAttachmentProp;
import kd.bos.nocode.ext.property.NoCodeCreatorProp;
import kd.bos.nocode.ext.property.NoCodeGraphicDisplayProp;
import kd.bos.nocode.ext.property.NoCodeModifierProp;
import kd.bos.nocode.ext.property.NoCodeMulRefBillProp;
import kd.bos.nocode.ext.property.NoCodeRefBillProp;
import kd.bos.nocode.ext.property.NoCodeRichTextProp;
import kd.bos.nocode.ext.property.NoCodeTextAreaProp;
import kd.bos.nocode.property.INoCodeRefBillProp;

/**
 * 获取了字段对应的比较关系
 * 
 */
public class CompareGroupMapper {
	/**
	 * Only static members are used, so instances are not created.
	 */
	private CompareGroupMapper() {
	}

	/**所有字段类型对应的CompareType的map,这里面有具体字段的公共定义的props*/
	private static final Map<Class<? extends IFieldHandle>, String> MAPPER = new HashMap<>(16);
	/**所有字段类型对应的CompareType的map*/
	private static final Map<Class<? extends Field<?>>, String> FIELD_MAPPER = new HashMap<>(16);
	static {
		// The id lists are stored as opaque strings and never split here. Equivalent types share
		// one list. For example, TextProp here and NoCodeTextField below both map to "0,13,1,5",
		// so the two maps should change together.
		MAPPER.put(TextProp.class, "0,13,1,5");
		MAPPER.put(DecimalProp.class, "0,2,5,8");
		MAPPER.put(BigIntProp.class, "0,2,5,8");
		MAPPER.put(ComboProp.class, "0,10,3,5");
		MAPPER.put(DateTimeProp.class, "0,11,4,5,6");
		MAPPER.put(PictureProp.class, "0,14,1,5");
		MAPPER.put(NoCodeMulRefBillProp.class, "0,12,15,5");
		MAPPER.put(NoCodeRefBillProp.class, "0,12,15,5");
		MAPPER.put(NoCodeRichTextProp.class, "5");
		MAPPER.put(NoCodeGraphicDisplayProp.class, "5");
		MAPPER.put(NoCodeAttachmentProp.class, "0,13,1,5");
		MAPPER.put(NoCodeTextAreaProp.class, "0,16,5");
		// 以字段映射
		FIELD_MAPPER.put(NoCodeTextField.class, "0,13,1,5");
		FIELD_MAPPER.put(NoCodeTextAreaField.class, "0,16,5");
		FIELD_MAPPER.put(NoCodeDecimalField.class, "0,2,5,8");
		FIELD_MAPPER.put(NoCodeSelectItemField.class, "0,10,3,5");
		FIELD_MAPPER.put(NoCodeMulRefBillField.class, "0,12,15,5");
		FIELD_MAPPER.put(NoCodeRefBillField.class, "0,12,15,5");
		FIELD_MAPPER.put(NoCodeDateField.class, "0,11,4,5,6");// 单日期
		FIELD_MAPPER.put(NoCodeDateRangeField.class, "0,11,4,5,6");// 日期期间
		FIELD_MAPPER.put(NoCodeImageUploadField.class, "0,14,1,5");// 图片上传
		FIELD_MAPPER.put(NoCodeAttachmentUploadField.class, "0,13,1,5");// 附件上传
		FIELD_MAPPER.put(TextField.class, "0,13,1,5");
		FIELD_MAPPER.put(MuliLangTextField.class, "0,13,1,5");
		FIELD_MAPPER.put(EmailField.class, "0,13,1,5");
		FIELD_MAPPER.put(OrgField.class, "0,12,15,5");
		FIELD_MAPPER.put(ComboField.class, "0,10,3,5");
		FIELD_MAPPER.put(NoCodeRichTextField.class, "5");
		FIELD_MAPPER.put(NoCodeGraphicDisplayField.class, "5");
		FIELD_MAPPER.put(NoCodeBillNoField.class, "0,13,1,5");
		FIELD_MAPPER.put(NoCodeCreateDateField.class, "0,11,4,5,6");
		FIELD_MAPPER.put(NoCodeModifyDateField.class, "0,11,4,5,6");
		// Creator and modifier fields add id 7 to the reference-field list. This matches the list
		// getCompareGroupId returns for user properties.
		FIELD_MAPPER.put(NoCodeCreatorField.class, "0,12,15,5,7");
		FIELD_MAPPER.put(NoCodeModifierField.class, "0,12,15,5,7");
	}

	/**
	 * Checks run in a fixed order, and the first hit wins. First the desensitized check, then
	 * encrypted, then user-type properties, then an exact class match, then an assignable
	 * supertype. For example, an encrypted text property returns "13", not TextProp's "0,13,1,5".
	 */
	public static String getCompareGroupId(IDataEntityProperty property) {
		// 动态字段，数据隐私设置为脱敏的话不需要筛选
		if (PrivacyCenterUtils.isDesensitizeField(property, Lang.get().toString(), "LIST")) {
			// An empty string means no comparison types, so the property is excluded from
			// filtering. The same value is returned when nothing matches.
			return "";
		}

		if (PrivacyCenterUtils.isEncryptField(property)) {
			// An encrypted property gets only the single id 13, whatever its class.
			return "13";
		}

		Class<? extends IDataEntityProperty> propClass = property.getClass();

		//如果是用户，只支持包含关系、不包含关系、是我，排除类型比较操作符
		if (property instanceof NoCodeCreatorProp || property instanceof NoCodeModifierProp
				|| isUserProp(property)) {
			return "0,12,15,5,7";
		}

		// An exact class match wins first, so a key class is never resolved through a supertype in
		// the loop below.
		if (MAPPER.containsKey(propClass))
			return MAPPER.get(propClass);
		// Fallback for subclasses that are not keys themselves. For example, a class extending
		// DecimalProp resolves to "0,2,5,8". If several keys are supertypes, the first one met in
		// HashMap iteration order is used.
		for (Map.Entry<Class<? extends IFieldHandle>, String> entry : MAPPER.entrySet()) {
			Class<? extends IFieldHandle> key = entry.getKey();
			String value = entry.getValue();

			if (key.isAssignableFrom(propClass)) {
				return value;
			}
		}
		return "";
	}


	/**
	 * Builds a new map keyed by each field class's simple name in lower case. For example,
	 * NoCodeTextField becomes "nocodetextfield", mapped to the CompareType list for "0,13,1,5".
	 * TextField and NoCodeTextField give separate keys even though their lists match.
	 */
	public static Map<String, List<CompareType>> getCompareTypes() {
		Map<String, List<CompareType>> resultMap = new HashMap<>(16);
		//寻找支持的filter的operatefield的数据，找操作符
		FIELD_MAPPER.forEach((key, value) ->
				resultMap.put(key.getSimpleName().toLowerCase(), NoCodeFilterMetadata.get().getCompareTypes(value)));
		return resultMap;
	}

	/**
	 * Reuses getCompareTypes and converts each list to its DTO form. The keys come from a map, so
	 * toMap never meets duplicates.
	 */
	public static Map<String, Object> getCompareTypesForQueryResult() {
		Map<String, List<CompareType>> compareTypes = getCompareTypes();
		//simpleName->dto
		return compareTypes.entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey,
				e -> NoCodeFilterMetadata.get().getCompareTypeDTOList(e.getValue())));
	}

	/**
	 * Only reference-bill properties whose bill entity number is "bos_user", compared ignoring
	 * case, count as users.
	 */
	private static boolean isUserProp(IDataEntityProperty property) {
		return property instanceof INoCodeRefBillProp
				&& "bos_user".equalsIgnoreCase(((INoCodeRefBillProp) property).getBillEntityNumber());
	}
}
