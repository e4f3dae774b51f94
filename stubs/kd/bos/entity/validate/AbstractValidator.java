// Stand-in for the platform's base of save validators: its configuration, context, rows to check and collected messages.
package kd.bos.entity.validate;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.BillEntityType;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.ExtendedDataEntitySet;
import kd.bos.entity.formula.BOSExpression;
import kd.bos.entity.operate.result.OperateErrorInfo;

public abstract class AbstractValidator {
    protected ExtendedDataEntity[] dataEntities = new ExtendedDataEntity[0];
    protected ValidateContext validateContext;
    protected ValidateResult validateResult = new ValidateResult();
    private Map<String, Object> validation = new HashMap<>();
    private String entityKey;
    private String operationName;
    private ErrorLevel errorLevel = ErrorLevel.Error;
    private boolean addBillNoForContent = true;

    public abstract void validate();

    public void initializeConfiguration() {
    }

    public void initialize() {
    }

    /** The property names this validator reads; none by default. */
    public Set<String> preparePropertys() {
        return new HashSet<>();
    }

    public Map<String, Object> getValidation() {
        return validation;
    }

    public void setValidation(Map<String, Object> validation) {
        this.validation = validation;
    }

    public Object getValidationValueByKey(String key) {
        return validation == null ? null : validation.get(key);
    }

    /** The condition a row must meet to be checked: the configuration's "preCondition", if any. */
    public BOSExpression getPreConditionExpr() {
        Object expr = getValidationValueByKey("preCondition");
        return expr == null ? null : new BOSExpression(expr.toString());
    }

    public ValidateContext getValidateContext() {
        return validateContext;
    }

    public void setValidateContext(ValidateContext validateContext) {
        this.validateContext = validateContext;
    }

    /** The rows to check are handed over by setDataEntities; the whole set is not needed here. */
    public void setExtendedDataEntitySet(ExtendedDataEntitySet extendedDataEntitySet) {
    }

    public ExtendedDataEntity[] getDataEntities() {
        return dataEntities;
    }

    public void setDataEntities(ExtendedDataEntity[] dataEntities) {
        this.dataEntities = dataEntities;
    }

    public void setAddBillNoForContent(boolean addBillNoForContent) {
        this.addBillNoForContent = addBillNoForContent;
    }

    public ValidateResult getValidateResult() {
        return validateResult;
    }

    public String getEntityKey() {
        return entityKey;
    }

    public void setEntityKey(String entityKey) {
        this.entityKey = entityKey;
    }

    /** The operation is read from the validate context here. */
    public void setOperateKey(String operateKey) {
    }

    /** The operation is read from the validate context here. */
    public void setOperateType(String operateType) {
    }

    public String getOperationName() {
        return operationName;
    }

    public void setOperationName(String operationName) {
        this.operationName = operationName;
    }

    public ErrorLevel getErrorLevl() {
        return errorLevel;
    }

    public void setErrorLevel(ErrorLevel errorLevel) {
        this.errorLevel = errorLevel;
    }

    public OperateOption getOption() {
        return validateContext == null ? null : validateContext.getOption();
    }

    public void addMessage(ExtendedDataEntity dataEntity, String message) {
        addMessage(dataEntity, message, errorLevel);
    }

    /** Records a message for the row, led by the bill number of the row's bill unless turned off (every level is kept alike). */
    public void addMessage(ExtendedDataEntity dataEntity, String message, ErrorLevel level) {
        String billNo = addBillNoForContent ? billNoOf(dataEntity.getDataEntity()) : null;
        String content = billNo == null || billNo.isEmpty() ? message : billNo + "：" + message;
        validateResult.addErrorInfo(new OperateErrorInfo(content));
    }

    private String billNoOf(DynamicObject row) {
        DynamicObject bill = row;
        while (bill.getParent() instanceof DynamicObject) {
            bill = (DynamicObject) bill.getParent();
        }
        if (!(bill.getDynamicObjectType() instanceof BillEntityType)) {
            return null;
        }
        String billNoKey = ((BillEntityType) bill.getDynamicObjectType()).getBillNo();
        return billNoKey == null ? null : bill.getString(billNoKey);
    }
}
