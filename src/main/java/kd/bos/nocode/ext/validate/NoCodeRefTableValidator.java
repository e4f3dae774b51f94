/*
 * Checks a reference-table field on each data entity in three steps: whether it may be empty, then
 * its minimum row count, then its maximum. Validation stops at the first entity that fails, with
 * one message. Whether the field is required or hidden comes from the field's custom configuration
 * combined with rule results cached as JSON in the form's page cache. A hidden field is exempt
 * from the row-count checks, and a single-row table is held to at most one row with no minimum.
 */
package kd.bos.nocode.ext.validate;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.trace.EntityTraceSpan;
import kd.bos.dataentity.trace.EntityTracer;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.cache.CacheKeyUtil;
import kd.bos.entity.validate.SingleFieldValidator;
import kd.bos.form.IFormView;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.nocode.ext.property.NoCodeRefBillTableProp;

public class NoCodeRefTableValidator extends SingleFieldValidator {
    private static final Log logger = LogFactory.getLog(NoCodeRefTableValidator.class);
    private NoCodeRefBillTableProp property;
    private IFormView formView;

    /**
     * The property is stored twice: in this class's typed field, used to read the collection, and
     * in the inherited vProperty. fieldKey keys the page-cache lookups and fieldName fills the
     * error messages.
     */
    public NoCodeRefTableValidator(NoCodeRefBillTableProp vProperty, String fieldKey, String fieldName,
                                   IFormView formView) {
        this.property = vProperty;
        this.vProperty = vProperty;
        this.fieldName = fieldName;
        this.fieldKey = fieldKey;
        this.formView = formView;
    }

    public void validate() {
        logger.debug("begin validate========");
        try (EntityTraceSpan span = EntityTracer.create("NoCodeRefTableValidator", "validate")) {
            span.addTag("validate dataEntity:", SerializationUtils.toJsonString(this.dataEntities[0]
                    .getDataEntity().getDynamicObjectCollection(this.property)));


            // 根据配置或者缓存规则判断当前表格必填规则
            if (this.isFieldRequired()) {
                // The first entity with an empty collection gets the required message and ends
                // validation, so later entities and the count checks are never examined.
                for (ExtendedDataEntity extDataEntity : this.dataEntities) {
                    DynamicObjectCollection col = extDataEntity.getDataEntity().getDynamicObjectCollection(
                            this.property);
                    if (col.isEmpty()) {
                        logger.debug("validate dataEntity:{}", SerializationUtils.toJsonString(this.dataEntities[0]
                                .getDataEntity().getDynamicObjectCollection(this.property)));
                        logger.debug("validate dataEntity1:{}",
                                SerializationUtils.toJsonString(formView.getModel().getEntryEntity(fieldKey)));
                        // Debug output only: the page-cache key built from account id, parent
                        // entity name, property name and page id.
                        logger.debug("validate entryCacheKey:" + String.format("%s.pagecache.model.%s.%s.%s",
                                CacheKeyUtil.getAcctId(), this.property.getParent().getName(),
                                this.property.getName(), formView.getPageId()));
                        this.addMessage(extDataEntity, this.buildRequiredErrMessage(),
                                this.getErrorLevl());
                        return;
                    }
                }
            }

            logger.debug("fieldHide========");
            // A hidden field skips both count checks, even when it has rows.
            if (isFieldHide()) {
                return;
            }
            // 表格最小数据数量，单行时不限制最小数量
            int min = Integer.parseInt(this.property.getDataRange().getMin());
            // Both range bounds are parsed before this single-row override, so they must be
            // numeric strings even when multi is 0. Example: with multi 1 and range 2 to 5, one
            // row triggers the minimum message with 2, and six rows the maximum message with 5.
            // With multi 0, min becomes 0 and max 1, so two rows fail the maximum check.
            if (property.getMulti() == 0) {
                min = 0;
            }
            logger.debug("property.getMulti()========" + property.getMulti() + "col.size()==="
                    + dataEntities[0].getDataEntity()
                    .getDynamicObjectCollection(this.property).size());
            logger.debug("validate dataEntity====" + SerializationUtils
                    .toJsonString(formView.getModel().getEntryEntity(fieldKey)));
            span.addTag("validate multi:", String.valueOf(property.getMulti()));
            span.addTag("validate min:", String.valueOf(min));
            for (ExtendedDataEntity extDataEntity : this.dataEntities) {
                DynamicObjectCollection col = extDataEntity.getDataEntity().getDynamicObjectCollection(
                        this.property);
                if (col.size() < min) {
                    this.addMessage(extDataEntity, this.buildMinErrMessage(min), this.getErrorLevl());
                    return;
                }
            }

            int max = Integer.parseInt(this.property.getDataRange().getMax());
            if (property.getMulti() == 0) {
                max = 1;
            }
            span.addTag("validate max:", String.valueOf(max));
            for (ExtendedDataEntity extDataEntity : this.dataEntities) {
                DynamicObjectCollection col = extDataEntity.getDataEntity().getDynamicObjectCollection(
                        this.property);
                if (col.size() > max) {
                    this.addMessage(extDataEntity, this.buildMaxErrMessage(max), this.getErrorLevl());
                    return;
                }
            }
        }
    }

    private String buildRequiredErrMessage() {
        return String.format(ResManager.loadKDString("“%s”不能为空!", "RequiredValidator_2",
                "bos-entity-metadata"), this.fieldName);
    }

    private String buildMinErrMessage(int min) {
        return String.format(ResManager.loadKDString("“%s”至少要录入%s条数据",
                "NoCodeRefTableValidator_1", "bos-entity-metadata"), this.fieldName, min);
    }

    private String buildMaxErrMessage(int max) {
        return String.format(ResManager.loadKDString("“%s”最多只能录入%s条数据",
                "NoCodeRefTableValidator_2", "bos-entity-metadata"), this.fieldName, max);
    }

    private boolean isFieldRequired() {
        // 是否必填
        boolean isRequired = false;
        // 通过配置获取是否必填
        String fieldRequired = property.getCustomProperty("FieldRequired") == null ? null
                : property.getCustomProperty("FieldRequired").toString();
        // A configured value of 3 returns true at once, before the rule cache and the hidden check
        // are consulted.
        if ("3".equals(fieldRequired)) {
            return true;
        }
        Map<String, String> requiredMap = new HashMap<String, String>();
        // 通过规则结果缓存获取是否必填
        String requiredStr = formView.getPageCache().get("nocodefieldrequiredmap");
        if (StringUtils.isNotBlank(requiredStr)) {
            requiredMap = (Map<String, String>) SerializationUtils.fromJsonString(requiredStr, Map.class);
        }
        // Rule results cached under nocodefieldrequiredmap take precedence over the configured
        // value 2. With no cached map, an empty map is used, so only the configuration counts.
        if ("6".equals(requiredMap.get(fieldKey))) {
            // 强制可选
            isRequired = false;
        } else if ("5".equals(requiredMap.get(fieldKey))) {
            // 强制必填
            isRequired = true;
        } else if (StringUtils.isNotBlank(fieldRequired) && "2".equals(fieldRequired)) {
            // 原有配置为必填
            isRequired = true;
        }
        if (!isRequired) {
            return false;
        }
        // 若配置必填了，再判断是否隐藏的
        if (this.isFieldHide()) {
            isRequired = false;
        }
        return isRequired;
    }

    private boolean isFieldHide() {
        boolean isHide = false;
        // 通过规则获取隐藏列表
        String hideStr = formView.getPageCache().get("nocodehiddenfields");
        // A field listed in the nocodehiddenfields JSON array starts out hidden.
        if (StringUtils.isNotBlank(hideStr)) {
            List<String> fields = ((List<String>) SerializationUtils.fromJsonString(hideStr, List.class));
            if (fields.contains(fieldKey)) {
                isHide = true;
            }
        }
        // 通过状态缓存判断是否隐藏
        Map<String, String> stateMap = new HashMap<String, String>();
        // 通过执行规则之后，缓存的状态map
        String stateStr = formView.getPageCache().get("nocodefieldstatemap");
        if (StringUtils.isNotBlank(stateStr)) {
            stateMap = (Map<String, String>) SerializationUtils.fromJsonString(stateStr, Map.class);
        }
        // An entry for the field in the state map overrides the hidden list: 1 means shown and any
        // other value means hidden. Example: a field on the hidden list with state 1 counts as
        // visible, while a field absent from the map keeps the list's answer.
        if (stateMap.containsKey(fieldKey)) {
            if ("1".equals(stateMap.get(fieldKey))) {
                isHide = false;
            } else {
                isHide = true;
            }
        }
        return isHide;
    }
}
