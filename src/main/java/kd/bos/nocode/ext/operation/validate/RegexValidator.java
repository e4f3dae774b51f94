/*
 * Checks configured fields of each data entity against one regular expression and adds a message
 * for every value that does not fully match. initializeConfiguration must run before validate. It
 * reads the field list, regex, ignoreBlank flag, description and message from the validation
 * config, resolves the fields through FieldChecker and sets the entity key, storing the results in
 * instance fields. preparePropertys adds the same field ids to the prepared properties. validate
 * walks each entity row through a RowDataModel and uses buildMessage to place each error under its
 * entry or sub-entry row.
 */
package kd.bos.nocode.ext.operation.validate;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.EntityType;
import kd.bos.entity.EntryType;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.SubEntryType;
import kd.bos.entity.formula.RowDataModel;
import kd.bos.entity.property.MuliLangTextProp;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.exception.KDBizException;

public class RegexValidator extends AbstractValidator {

    private static final String BOS_MSERVICE_OPERATION = "bos-mservice-operation";
    /**
     * Field properties resolved by FieldChecker in initializeConfiguration; validate returns early
     * when this list is empty.
     */
    private List<IDataEntityProperty> props = null;

    private boolean ignoreBlank = false;

    private String regex;

    /**
     * Text appended after the field caption; it falls back to the description plus a failure
     * suffix when the config gives no message or a blank one.
     */
    private LocaleString message;

    private LocaleString desc;

    /**
     * Reads the config's "fields" entry as a list of maps and collects each map's "id"; a missing
     * or empty list yields an empty list, never null.
     */
    private List<String> getFieldKeys() {
        List<Map<String, Object>> fieldsMap = (List<Map<String, Object>>) getValidation().get("fields");
        List<String> fields = new ArrayList<>();
        if (fieldsMap != null && !fieldsMap.isEmpty()) {
            for (Map<String, Object> fMap : fieldsMap) {
                fields.add((String) fMap.get("id"));
            }
        }
        return fields;
    }

    @Override
    public Set<String> preparePropertys() {
        // Extends the base set with the configured field ids so they are among the properties
        // validate reads.
        Set<String> set = super.preparePropertys();
        List<String> fields = getFieldKeys();
        for (String key : fields) {
            set.add(key);
        }
        return set;
    }

    @Override
    public void initializeConfiguration() {
        super.initializeConfiguration();
        desc = LocaleString.fromMap((Map) getValidationValueByKey("description"));
        List<String> fieldKeys = getFieldKeys();
        FieldChecker fieldChecker = new FieldChecker(getValidateContext().getSubEntityType());
        fieldChecker.check(fieldKeys);

        // Fields spread over several entries are rejected only when there are at least two keys,
        // if FieldChecker's isOverEntry is true.
        if (fieldKeys.size() > 1) {
            if (fieldChecker.isOverEntry()) {
                throw new KDBizException(
                        String.format(ResManager.loadKDString("%1$s-%2$s，%3$s：配置错误，不允许在一个校验器中检查多个单据体的字段，请拆分为多个校验器",
                                "RegexValidator_0", BOS_MSERVICE_OPERATION),
                                getValidateContext().getBillEntityType().getDisplayName().toString(), getOperationName(), desc.toString()));
            }


        }

        this.props = fieldChecker.getFieldProps();
        setEntityKey(fieldChecker.getEntityKey());

        this.ignoreBlank = (Boolean) getValidationValueByKey("ignoreBlank");
        this.regex = (String) getValidationValueByKey("regex");

        Object msg = getValidationValueByKey("message");
        if (msg != null) {
            this.message = LocaleString.fromMap((Map) msg);
        }

        if (this.message == null || StringUtils.isBlank(this.message.toString())) {
            this.message = new LocaleString(
                    String.format(ResManager.loadKDString("%s失败", "RegexValidator_1", BOS_MSERVICE_OPERATION), desc.toString()));
        }
    }

    @Override
    public void validate() {
        List<IDataEntityProperty> fieldProps = this.props;
        if (fieldProps.isEmpty()) return;

        if (StringUtils.isBlank(this.regex))
            return;
        // Compiled once per validate call; matches() needs the whole value to match, so with regex
        // \d+ the value 123 passes and 12a fails.
        Pattern pattern = Pattern.compile(regex);

        RowDataModel rowDataModel = new RowDataModel(getEntityKey(), validateContext.getSubEntityType());
        for (ExtendedDataEntity dataEntity : dataEntities) {
            // Points the shared row model at the current entity so getValue reads this row's
            // fields.
            rowDataModel.setRowContext(dataEntity.getDataEntity());

            for (IDataEntityProperty fieldProp : fieldProps) {
                Object fieldProObj = rowDataModel.getValue(fieldProp.getName());

                // A null value is blank, so with ignoreBlank it is skipped like an empty text.
                String fieldValue = fieldProObj == null ? "" : String.valueOf(fieldProObj);

                // Without ignoreBlank a null or blank value is still matched, so \d+ reports an
                // error for an empty field.
                if ((this.ignoreBlank) && (StringUtils.isBlank(fieldValue))) {
                    continue;
                } else if ((this.ignoreBlank) && (fieldProp instanceof MuliLangTextProp) &&
                        (StringUtils.isEmpty(fieldValue) || (fieldProObj == null))) {
                    continue;
                } else {
                    Matcher matcher = pattern.matcher(fieldValue);
                    boolean rs = matcher.matches();
                    if (!rs) {
                        // Each failing field adds its own message, so a row with two bad fields
                        // gets two; the cast assumes the resolved props are DynamicProperty
                        // instances.
                        String errMsg = buildMessage(dataEntity, (DynamicProperty) fieldProp);
                        addMessage(dataEntity, errMsg);
                    }
                }
            }
        }
    }

    private String buildMessage(ExtendedDataEntity dataEntity, DynamicProperty fieldProp) {
        String fieldCaption = String.format("“%s”", fieldProp.getDisplayName().toString());

        EntityType entityType = (EntityType)fieldProp.getParent();

        // Sub-entry fields name the parent entry and its row, then the sub-entry and its row;
        // indexes are zero-based, so row index 0 prints as 1.
        if (entityType instanceof SubEntryType) {
            EntityType parentType = (EntityType)entityType.getParent();

            return String.format(ResManager.loadKDString("“%1$s”第“%2$s”行, “%3$s”第“%4$s”行, %5$s%6$s",
                            "RegexValidator_2", BOS_MSERVICE_OPERATION),
                    parentType.getDisplayName().toString(), dataEntity.getRowIndex() + 1, entityType.getDisplayName().toString(),
                    dataEntity.getSubRowIndex() + 1, fieldCaption, this.message.toString());
        }

        if (entityType instanceof EntryType) {
            return String.format(ResManager.loadKDString("“%1$s”第“%2$s”行，%3$s%4$s",
                            "RegexValidator_3", BOS_MSERVICE_OPERATION),
                    entityType.getDisplayName(), dataEntity.getRowIndex() + 1, fieldCaption, this.message.toString());
        }

        return String.format("%s%s", fieldCaption, this.message.toString());
    }
}
