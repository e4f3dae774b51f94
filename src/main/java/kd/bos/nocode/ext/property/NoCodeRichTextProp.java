/*
 * Defines a rich-text field property for no-code forms. It accepts null and any value in scope
 * checks, is excluded from Qing analysis, and replaces the standard required check with the
 * no-code one whenever input is mandatory.
 */
package kd.bos.nocode.ext.property;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.property.TextProp;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.entity.validate.RequiredValidator;
import kd.bos.nocode.ext.validate.NoCodeRequiredValidator;
import kd.bos.nocode.property.INoCodeRichTextProp;

public class NoCodeRichTextProp extends TextProp implements NoCodeProp, INoCodeRichTextProp {

	private static final long serialVersionUID = 3375148853519197987L;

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


	public boolean isEnableNull() {
		return true;
	}

	public boolean checkScope(Object fldValue) {
		return true;
	}


	/**
	 * For a must-input field, every RequiredValidator from the base list is removed before the
	 * no-code required validator is added, so only one required check remains.
	 */
	@Override
	public List<AbstractValidator> getValidators() {
		List<AbstractValidator> validators = super.getValidators();
		if  (isMustInput()){
			validators.removeIf(RequiredValidator.class::isInstance);
			NoCodeRequiredValidator requiredValidator = new NoCodeRequiredValidator(getCompareProp(),getName(),getDisplayName().toString(),getValueComparator());
			validators.add(requiredValidator);
		}
		return validators;
	}

	public boolean isSupportQingAnalysis() {
		return false;
	}
}
