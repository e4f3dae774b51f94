/*
 * Runs field-level checks for a no-code form by gathering child validators from the entity's
 * properties, executing them under this validator's context and merging their errors into its own
 * result. validate collects each field's default validators plus a bill-type or layout
 * required-field validator. validateFieldRequired instead collects the per-field required
 * validators for a given form view. Both paths walk entry properties recursively and rely on
 * setValidateContext to pick, and optionally filter, the rows each child checks.
 */
package kd.bos.nocode.ext.operation.validate;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.metadata.ICollectionProperty;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.ExtendedDataEntitySet;
import kd.bos.entity.LayoutControlInfo;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.formula.BOSExpression;
import kd.bos.entity.formula.CalcExprParser;
import kd.bos.entity.formula.RowDataModel;
import kd.bos.entity.operate.result.OperateErrorInfo;
import kd.bos.entity.property.EntryProp;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.entity.validate.IValidatorHanlder;
import kd.bos.entity.validate.ValidateContext;
import kd.bos.entity.validate.ValidateExpressionContext;
import kd.bos.entity.validate.ValidateResult;
import kd.bos.form.IFormView;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.nocode.ext.property.NoCodeProp;
import kd.bos.nocode.ext.property.NoCodeRefBillTableProp;
import kd.bos.service.operation.validate.BillLayoutRequiredValidator;
import kd.bos.service.operation.validate.BillTypeRequiredValidator;

/**
 * 自定义字段填写校验器
 */
public class NoCodeFieldValidator extends AbstractValidator {
	
	private static final Log LOG = LogFactory.getLog(NoCodeFieldValidator.class);
	
	@Override
	public void validate() {
		// The sub entity type is the one whose properties are walked; validateContext must already
		// be set when validate is called.
		MainEntityType subMainType = validateContext.getSubEntityType();
		// 构建所有默认校验器
		List<AbstractValidator> requiredValidators = buildFieldDefaultValidators(subMainType);
		// Exactly one of the two framework required-field validators is appended, chosen by
		// whether the bill-type layout is active.
		if (LayoutControlInfo.isBillTypeLayout()) {
			BillTypeRequiredValidator billTypeRequiredValidator = new BillTypeRequiredValidator();
			requiredValidators.add(billTypeRequiredValidator);
		} else {
			BillLayoutRequiredValidator layoutValidator= new BillLayoutRequiredValidator();
			requiredValidators.add(layoutValidator);
		}
		// 执行所有校验器
		executeAllValidators(requiredValidators);		
	}
	
	/**
	 * 执行所有校验器，并把校验错误合并到当前校验结果中
	 */
	private void executeAllValidators(List<AbstractValidator> requiredValidators) {
		// Children run in list order. A child left with no rows by setValidateContext is skipped,
		// so a field whose precondition no row meets produces nothing.
		for (AbstractValidator v : requiredValidators) {
			setValidateContext(validateContext, v);
			if (v.getDataEntities() == null || v.getDataEntities().length == 0) {
				continue;
			}
			// Bill numbers are not prefixed to child messages. Only failed results are copied, and
			// each error is kept as is.
			v.setAddBillNoForContent(false);
			v.validate();
			ValidateResult res = v.getValidateResult();
			if (!res.isSuccess()) {				
				for (OperateErrorInfo operateInfo : res.getAllErrorInfo()) {
					validateResult.addErrorInfo(operateInfo);
				}
			}
		}
	}
	
	/**
	 * 执行字段必填校验
	 */
	public void validateFieldRequired(IFormView formView) {
		// Like validate, this needs validateContext already set; the form view is passed on to
		// each field so it can build its required validators.
		MainEntityType subMainType = validateContext.getSubEntityType();
		List<AbstractValidator> requiredValidators = this.buildFieldRequiredValidators(subMainType, formView);
		executeAllValidators(requiredValidators);
	}
	
	/**
	 * Child validators share this validator's operation key, type, name and error level, so their
	 * messages read as part of the same operation; entityKey decides which rows they receive.
	 */
	private void fillValidatorProperties(AbstractValidator validator, String entityKey) {
		validator.setEntityKey(entityKey);
		validator.setOperateKey(validateContext.getOperateKey());
		validator.setOperateType(validateContext.getOperateType());
		validator.setOperationName(validateContext.getOperateName());
		validator.setErrorLevel(getErrorLevl());
	}
	
	/**
	 * entityType.getName() becomes each child's entity key, so fields found while recursing into
	 * an entry are bound to that entry's rows rather than the header's.
	 */
	private List<AbstractValidator> buildFieldRequiredValidators(IDataEntityType entityType, IFormView formView){
		List<AbstractValidator> requiredValidators = new ArrayList<>(16);
		for (IDataEntityProperty prop : entityType.getProperties()) {
			if (prop instanceof NoCodeProp) {
				NoCodeProp noCodeProp = (NoCodeProp) prop;
				List<AbstractValidator> validators = noCodeProp.getFieldRequiredValidators(formView);
				for (AbstractValidator validator : validators) {
					fillValidatorProperties(validator, entityType.getName());
					requiredValidators.add(validator);
				}
			}
			// 表格字段要单独处理
			if (prop instanceof EntryProp) {
				IDataEntityType refItemType = ((ICollectionProperty) prop).getItemType();
				requiredValidators.addAll(buildFieldRequiredValidators(refItemType, formView));
			}
			// 表格字段也要单独处理
			if (prop instanceof NoCodeRefBillTableProp) {
				// Reference-table properties supply their own required validators but are not
				// recursed into.
				NoCodeRefBillTableProp tableProp = (NoCodeRefBillTableProp) prop;
				List<AbstractValidator> validators = tableProp.getFieldRequiredValidators(formView);
				for (AbstractValidator validator : validators) {
					fillValidatorProperties(validator, entityType.getName());
					requiredValidators.add(validator);
				}
			}
		}
		return requiredValidators;
	}
	
	/**
	 * Same walk as buildFieldRequiredValidators, but it collects getValidators from properties
	 * implementing IValidatorHanlder and does not treat reference-table properties specially.
	 */
	private List<AbstractValidator> buildFieldDefaultValidators(IDataEntityType entityType) {
		List<AbstractValidator> defaultValidators = new ArrayList<>(16);
		for (IDataEntityProperty prop : entityType.getProperties()) {
			
			if (prop instanceof IValidatorHanlder) {
				IValidatorHanlder validatorHandler = (IValidatorHanlder) prop;
				List<AbstractValidator> validators = validatorHandler.getValidators();
				for (AbstractValidator validator : validators) {
					fillValidatorProperties(validator, entityType.getName());
					defaultValidators.add(validator);
				}
			}
			
			if (prop instanceof EntryProp) {
				IDataEntityType refItemType = ((ICollectionProperty) prop).getItemType();
				defaultValidators.addAll(buildFieldDefaultValidators(refItemType));
			}

		}
		return defaultValidators;
	}
	
	private void setValidateContext(ValidateContext validateContext, AbstractValidator validator) {
		ExtendedDataEntitySet entitySet = validateContext.getExtendedDataEntitySet();
		validator.setValidateContext(validateContext);
		validator.setExtendedDataEntitySet(entitySet);
		validator.initializeConfiguration();

		// With no entity key the child is configured but receives no rows here.
		if (StringUtils.isBlank(validator.getEntityKey())) {
			return;
		}

		ExtendedDataEntity[] array = entitySet.FindByEntityKey(validator.getEntityKey());
		BOSExpression preCondition = validator.getPreConditionExpr();
		// Without a precondition expression, every row for the entity key is handed over; a null
		// or empty row set leaves the child without rows.
		if (array == null || preCondition == null || preCondition.getExpr() == null) {
			if (array == null || array.length == 0) {
				return;
			}
			validator.setDataEntities(array);
			validator.initialize();
			return;
		}
		
		// The row model is rebound to each row before evaluation, so the expression reads that
		// row's values.
		RowDataModel rowModel =new RowDataModel(validator.getEntityKey(), validateContext.getSubEntityType());	
		ValidateExpressionContext expContext = new ValidateExpressionContext(rowModel, validateContext);		
		List<ExtendedDataEntity> passRows = new ArrayList<>();
        for (ExtendedDataEntity row : array) {
            expContext.getRowDataModel().setRowContext(row.getDataEntity(), row.getRowIndex());
            Object pass = CalcExprParser.getExpressionValue(preCondition, expContext, validateContext.getFuncLib());
            // Only rows where the expression yields Boolean true pass; null or false drops the
            // row. For example, three rows where only the second evaluates true leave one row for
            // the child.
            if (pass != null && (Boolean) pass) {
            	passRows.add(row);
            }
        }
        array = passRows.toArray(new ExtendedDataEntity[passRows.size()]);
        if (array == null || array.length == 0) {
            return;
        }
        validator.setDataEntities(array);
		validator.initialize();
	}
}
