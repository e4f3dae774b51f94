/*
 * Checks that a required field has a value on each submitted row and adds a message for each row
 * that fails. The bill-number field is handled apart: an empty number is reported only when
 * neither the option variable nor the code rule service lets it be skipped. Multi-language text
 * fields are checked per language, and the missing language tags are collected so the message can
 * name them. Other fields rely on the value comparator to decide emptiness. Both message builders
 * pick their wording by whether the field sits on the header, an entry or a subentry.
 */
package kd.bos.nocode.ext.validate;

import java.util.ArrayList;
import java.util.List;

import kd.bos.coderule.api.ICoreCodeRuleService;
import kd.bos.dataentity.RefObject;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.BillEntityType;
import kd.bos.entity.EntryType;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.SubEntryType;
import kd.bos.entity.property.MuliLangTextProp;
import kd.bos.entity.validate.IValueComparator;
import kd.bos.entity.validate.SingleFieldValidator;
import kd.bos.entity.validate.ValidateContext;
import kd.bos.lang.Lang;
import kd.bos.mservice.svc.picture.IPictureProp;
import kd.bos.service.ServiceFactory;

import org.apache.commons.collections4.CollectionUtils;

/**
 * 非空校验器
 */
public class NoCodeRequiredValidator extends SingleFieldValidator {
    /**
     * 缺省构造器
     */
    public NoCodeRequiredValidator() {
    }

    /**
     * 当前使用方式只在平台内使用
     * 
     * @param vProperty
     * @param fieldName
     */
    public NoCodeRequiredValidator(DynamicProperty vProperty, String fieldKey, String fieldName,
        IValueComparator valueComparator) {
        // validate dereferences vProperty and, for non-multi-language fields, valueComparetor
        // without null checks, so both must be set before it runs.
        this.vProperty = vProperty;
        this.fieldName = fieldName;
        this.fieldKey = fieldKey;
        this.valueComparetor = valueComparator;
    }

    /**
     * Resource project name passed to ResManager.loadKDString for every message built here.
     */
    private static final String BOS_ENTITY_METADATA = "bos-entity-metadata";

    @Override
    public void validate() {
        MainEntityType mainType = getValidateContext().getBillEntityType();
        // Decided once per call: the field is the bill number only when the main type is a bill
        // type whose bill-number key equals fieldKey.
        boolean isBillNo =
            mainType instanceof BillEntityType && StringUtils.equals(fieldKey, ((BillEntityType)mainType).getBillNo());
        for (ExtendedDataEntity extDataEntity : dataEntities) {
            Object value = vProperty.getValue(extDataEntity.getDataEntity());
            // A picture field with no stored value falls back to its default image key, so the
            // comparator sees that key instead of null.
            if (value == null && vProperty instanceof IPictureProp) {
                // 图片字段
                value = ((IPictureProp)vProperty).getDefaultImgKey();
            }

            if (isBillNo) {
                // 编码必录时如果无编码规则， 才进行校验
                validateBillNo(extDataEntity);
            } else {
                // For ordinary fields, the comparator returning true means the value counts as
                // empty. Multi-language fields skip this branch and are checked per language
                // below.
                if (!(vProperty instanceof MuliLangTextProp) && valueComparetor.compareValue(value)) {
                    String content = buildErrMessage(extDataEntity);
                    addMessage(extDataEntity, content, getErrorLevl());
                } else if (vProperty instanceof MuliLangTextProp) {
                    List<String> mustInputLang = validateContext.getMustInputLang();
                    List<String> missingLangs = new ArrayList<>(5);
                    // 当前语言的值为空时，当前语言加入待提示的语言
                    if (value != null && StringUtils.isBlank(((ILocaleString)value).getLocaleValue())) {
                            // The tag's hyphen becomes an underscore, e.g. zh-CN becomes zh_CN, so
                            // it has the same form as the mustInputLang entries compared by
                            // contains below.
                            missingLangs
                                    .add(Lang.get().getLangTag().replace('-', '_'));
                    }
                    if (CollectionUtils.isNotEmpty(mustInputLang)) {
                        for (String lan : mustInputLang) {
                            // A blank overall value reports the plain message once for the row.
                            if (StringUtils.isBlank(value)) {
                                addMessage(extDataEntity, buildErrMessage(extDataEntity), getErrorLevl());
                                break;
                            }
                            String valuelan = ((ILocaleString)value).get(lan);
                            // Each required language whose text is blank is added once; the
                            // contains check keeps the current language from being listed twice
                            // when it is also required.
                            if (StringUtils.isBlank(valuelan) && !missingLangs.contains(lan)) {
                                missingLangs.add(lan);
                            }
                        }
                        // One message per row names every missing language together; e.g. required
                        // zh_CN and en_US with only en_US filled gives missingLangs [zh_CN].
                        if (!missingLangs.isEmpty()) {
                            addMessage(extDataEntity, buildErrMessage(extDataEntity, missingLangs), getErrorLevl());
                        }
                    } else {
                        // 未配置必录语言时，值为空则提示
                        if (valueComparetor.compareValue(value) || value == null) {
                            // Reached when the comparator calls the value empty or it is null. A
                            // blank current-language value found above yields the
                            // language-specific message, otherwise the plain one.
                            if (!missingLangs.isEmpty()) {
                                addMessage(extDataEntity, buildErrMessage(extDataEntity, missingLangs), getErrorLevl());
                            } else {
                                addMessage(extDataEntity, buildErrMessage(extDataEntity), getErrorLevl());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Only an empty bill number is examined further, and it is reported unless
     * isSkipBillNoValidator allows it to stay empty.
     */
    private void validateBillNo(ExtendedDataEntity extDataEntity) {
        DynamicObject billDataObj = extDataEntity.getDataEntity();
        Object billno = this.vProperty.getValue(billDataObj);
        // 校验编号是否为空，为空则继续判断编号规则
        if (this.valueComparetor.compareValue(billno)) {
            // orgId stays null when the entity has no main-org key or the org value is neither a
            // DynamicObject nor a Long; the service is then asked with a null org.
            String orgId = null;
            String mainOrgKey = this.getValidateContext().getBillEntityType().getMainOrg();
            if (StringUtils.isNotBlank(mainOrgKey)) {
                Object orgObj = billDataObj.get(mainOrgKey);
                if (orgObj instanceof DynamicObject) {
                    // A referenced org object contributes its primary key and a bare Long id is
                    // used directly; both are turned into strings.
                    orgId = String.valueOf(((DynamicObject)orgObj).getPkValue());
                } else if (orgObj instanceof Long) {
                    orgId = String.valueOf(orgObj);
                }
            }

            if (!isSkipBillNoValidator(billDataObj, orgId)) {
                String content = this.buildErrMessage(extDataEntity);
                this.addMessage(extDataEntity, content, this.getErrorLevl());
            }
        }
    }

    private boolean isSkipBillNoValidator(DynamicObject billDataObj, String orgId) {
        // 判断是否跳过编号校验
        if (this.getOption() != null) {
            RefObject<String> result = new RefObject();
            // An explicit option variable decides on its own and the code rule service is not
            // called. parseBoolean gives true only for "true", ignoring case, so any other text
            // means the empty number is reported.
            boolean canGetValue = this.getOption().tryGetVariableValue("skipbillnovalidator", result);
            if (canGetValue) {
                return Boolean.parseBoolean(this.getOption().getVariableValue("skipbillnovalidator"));
            }
        }

        // 调用是否存在编码规则服务，如不存在，返回false,存在返回true
        ICoreCodeRuleService codeRuleService =
            ServiceFactory.getService(ICoreCodeRuleService.class);
        // Without that variable, the existence of a code rule for this entity, row and org makes
        // this return true, so the empty number is not reported.
        return codeRuleService.isExist(this.getEntityKey(), billDataObj, orgId);
    }

    /**
     * 生成提示信息
     * 
     * @param extDataEntity 实体扩展信息
     * @return 提示信息
     */
    protected String buildErrMessage(ExtendedDataEntity extDataEntity) {
        // Row numbers shown are the zero-based indexes plus one, so row index 0 is shown as row 1.
        // A subentry message gives both the parent entry row and the subentry row.
        if (vProperty.getParent() instanceof EntryType) {
            EntryType entryType = (EntryType)vProperty.getParent();
            if (entryType instanceof SubEntryType) {

                String entryName = entryType.getParent().getDisplayName().toString();
                String subEntryName = entryType.getDisplayName().toString();
                return String.format(
                    ResManager.loadKDString("“%1$s”：“%2$s”第%3$s行，“%4$s”第%5$s行不能为空", "RequiredValidator_0",
                        BOS_ENTITY_METADATA),
                    fieldName, entryName, extDataEntity.getRowIndex() + 1, subEntryName,
                    extDataEntity.getSubRowIndex() + 1);
            } else {
                return String.format(ResManager.loadKDString("“%1$s”第%2$s行：“%3$s”不能为空", "RequiredValidator_1",
                    BOS_ENTITY_METADATA),
                    entryType.getDisplayName().toString(), (extDataEntity.getRowIndex() + 1), fieldName);
            }
        } else {
            return String.format(ResManager.loadKDString("“%s”不能为空", "RequiredValidator_2", BOS_ENTITY_METADATA), fieldName);
        }
    }

    /**
     * 多语言文本字段
     * 生成提示信息（如：A男女字段所有语言都必录，必录：中文；字段的中文值是必须录入）
     * @param extDataEntity 实体扩展信息
     * @return 提示信息
     */
    private String buildErrMessage(ExtendedDataEntity extDataEntity, List<String> langBillParams) {
        // ValidateContext.switchLang turns the language list into the single string placed in the
        // message's language slot; the branching mirrors the one-argument builder.
        String promptLang = ValidateContext.switchLang(langBillParams);
        if (vProperty.getParent() instanceof EntryType) {
            EntryType entryType = (EntryType)vProperty.getParent();
            if (entryType instanceof SubEntryType) {
                String entryName = entryType.getParent().getDisplayName().toString();
                String subEntryName = entryType.getDisplayName().toString();
                // X单据实体下，Y分录，第一行，字段“字段A”，所有语言都必录，必录“中、英”，字段的“中、英”值不能为空
                return String.format(
                    ResManager.loadKDString("“%1$s”：“%2$s”第%3$s行，“%4$s”第%5$s行的“%6$s”值不能为空", "RequiredValidator_3",
                        BOS_ENTITY_METADATA),
                    fieldName, entryName, extDataEntity.getRowIndex() + 1, subEntryName,
                    extDataEntity.getSubRowIndex() + 1, promptLang);
            } else {
                // X单据实体下，Y分录，第一行，字段“字段A”，所有语言都必录，必录“中、英”，字段的“中、英”值不能为空
                return String.format(
                    ResManager.loadKDString("“%1$s”第%2$s行：“%3$s”的“%4$s”值不能为空", "RequiredValidator_4",
                        BOS_ENTITY_METADATA),
                    entryType.getDisplayName().toString(), (extDataEntity.getRowIndex() + 1), fieldName, promptLang);
            }
        } else {
            // 所有语言都必录，字段A，必录“中、英”，字段的“中、英”值不能为空
            return String.format(
                ResManager.loadKDString("“%1$s”的“%2$s”值不能为空", "RequiredValidator_6",
                    BOS_ENTITY_METADATA),
                fieldName, promptLang);
        }
    }

}
