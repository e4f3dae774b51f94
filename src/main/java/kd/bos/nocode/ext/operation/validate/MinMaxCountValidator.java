/*
 * Checks, for each data entity, that a multi-value field holds a number of items within configured
 * bounds. The property passed to the constructor decides the branch: multi-select combos and
 * multi-reference fields count comma-separated ids, attachments count collection rows, and images
 * count elements of a JSON array string. An out-of-range count adds a message at this validator's
 * error level, worded either by buildErrMessage or by the inline attachment and image messages.
 */
package kd.bos.nocode.ext.operation.validate;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.EntryType;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeDataRangeField;
import kd.bos.nocode.ext.property.NoCodeAttachmentProp;
import kd.bos.nocode.ext.property.NoCodeDecimalProp;
import kd.bos.nocode.ext.property.NoCodeImageProp;
import kd.bos.nocode.ext.property.NoCodeMulComboProp;
import kd.bos.nocode.ext.property.NoCodeMulRefBillProp;

public class MinMaxCountValidator extends AbstractValidator {
    protected DynamicProperty vProperty;

    protected String fieldKey;

    protected String fieldName;

    public MinMaxCountValidator(DynamicProperty vProperty, String fieldKey, String fieldName) {
        this.vProperty = vProperty;
        this.fieldName = fieldName;
        this.fieldKey = fieldKey;
    }

    @Override
    public void initializeConfiguration() {
        super.initializeConfiguration();
    }

    @Override
    public void validate() {
        // Each entity is checked independently, so several rows can each receive their own
        // message.
        for (ExtendedDataEntity dataEntity : dataEntities) {
            Object value = vProperty.getValue(dataEntity.getDataEntity());
            if (vProperty instanceof NoCodeMulComboProp) {
                NoCodeMulComboProp mulComboProp = (NoCodeMulComboProp) vProperty;
                int minCount = mulComboProp.getMinCount();
                int maxCount = mulComboProp.getMaxCount();
                String val = (String) value;
                // Empty or null text counts as zero. Otherwise the count is the number of
                // comma-separated parts, e.g. "a,b,c" gives 3, which inclusive bounds of min 1 and
                // max 2 reject.
                int count = StringUtils.isEmpty(val) ? 0 : val.split(",").length;
                if (count < minCount || count > maxCount) {
                    String content = buildErrMessage(dataEntity, minCount, maxCount);
                    addMessage(dataEntity, content, getErrorLevl());
                }
            } else if (vProperty instanceof NoCodeAttachmentProp || vProperty instanceof NoCodeImageProp) {
                // size stays 0 for an empty image string; for attachments the value is cast to a
                // collection and its row count is used.
                int size = 0;
                NoCodeDataRangeField range;
                if (vProperty instanceof NoCodeAttachmentProp) {
                    NoCodeAttachmentProp prop = (NoCodeAttachmentProp) vProperty;
                    range = prop.getDataRange();
                    DynamicObjectCollection collection = (DynamicObjectCollection) value;
                    size = collection.size();
                } else {
                    NoCodeImageProp prop = (NoCodeImageProp) vProperty;
                    range = prop.getDataRange();
                    String str = (String) value;
                    if (StringUtils.isNotEmpty(str)) {
                        // Image values are JSON array text with one element per image, so a
                        // two-element array gives 2.
                        JSONArray array = JSON.parseArray(str);
                        size = array.size();
                    }
                }
                // The range bounds are stored as text and parsed here; non-numeric text throws
                // NumberFormatException and aborts validation.
                int min = Integer.parseInt(range.getMin());
                int max = Integer.parseInt(range.getMax());
                if (size < min || size > max) {
                    String content;
                    // With a zero minimum only the upper limit is stated, so the shorter message
                    // is used. Otherwise both limits are filled in, maximum first, to match the
                    // placeholder order of the resource text.
                    if (min == 0) {
                        if (vProperty instanceof NoCodeAttachmentProp) {
                            content = String.format(
                                ResManager.loadKDString("上传附件数量不能多于%s个", "MinMaxCountValidator_6", "BOS_NOCODE"), max);
                        } else {
                            content = String.format(
                                ResManager.loadKDString("上传图片数量不能多于%s张", "MinMaxCountValidator_4", "BOS_NOCODE"), max);
                        }
                    } else {
                        if (vProperty instanceof NoCodeAttachmentProp) {
                            content = String.format(
                                ResManager.loadKDString("上传附件数量不能多于%s个,少于%s个", "MinMaxCountValidator_5", "BOS_NOCODE"), max,
                                min);
                        } else {
                            content = String
                                    .format(ResManager.loadKDString("上传图片数量不能多于%s张,少于%s张", "MinMaxCountValidator_3", "BOS_NOCODE"),
                                        max, min);
                        }
                    }
                    addMessage(dataEntity, content, getErrorLevl());
                }
            } else if (vProperty instanceof NoCodeMulRefBillProp
                    && ((NoCodeMulRefBillProp) vProperty).getMulti() > 0) {
                NoCodeMulRefBillProp mulRefProp = (NoCodeMulRefBillProp) vProperty;
                int minCount = Integer.parseInt(mulRefProp.getDataRange().getMin());
                int maxCount = Integer.parseInt(mulRefProp.getDataRange().getMax());
                String val = (String) value;
                int count = StringUtils.isEmpty(val) ? 0 : val.split(",").length;
                if (count < minCount || count > maxCount) {
                    String content = buildErrMessage(dataEntity, minCount, maxCount);
                    addMessage(dataEntity, content, getErrorLevl());
                }
            } else if (vProperty instanceof NoCodeDecimalProp) {
            }
        }
    }

    /**
     * For fields inside an entry, the message names the entry and a one-based row number, so
     * getRowIndex 0 becomes row 1. Header fields get the shorter message with just the field name
     * and bounds.
     */
    protected String buildErrMessage(ExtendedDataEntity extDataEntity, int minCount, int maxCount) {
        if (vProperty.getParent() instanceof EntryType) {
            return String.format(
                ResManager.loadKDString("%1$s第%2$s行，“%3$s”选择数量不能小于%4$s，不能大于%5$s。", "MinMaxCountValidator_1",
                    "BOS_NOCODE"),
                vProperty.getParent().getDisplayName().toString(), extDataEntity.getRowIndex() + 1, fieldName, minCount,
                maxCount);
        }
        return String.format(
            ResManager.loadKDString("“%1$s”选择数量不能小于%2$s，不能大于%3$s", "MinMaxCountValidator_2", "BOS_NOCODE"), fieldName,
            minCount, maxCount);
    }
}
