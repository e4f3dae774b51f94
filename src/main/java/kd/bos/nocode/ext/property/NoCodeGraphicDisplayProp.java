/*
 * Text-backed display field that takes its default from the shared no-code default logic and
 * always allows null. It accepts any value in its scope check and is excluded from Qing analysis.
 * When the field is required, the platform required validator is swapped for
 * NoCodeRequiredValidator.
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
import kd.bos.nocode.property.INoCodeGraphicDisplayProp;

/**
 * <p>无代码控件字段
 *
 */
public class NoCodeGraphicDisplayProp extends TextProp
        implements NoCodeProp, INoCodeGraphicDisplayProp{

  private static final long serialVersionUID = -6266775607040091988L;

  private String noCodeDefValue;

  public void applyDefaultValue(IDataModel model, DynamicObject dataEntity, int rowIndex) {
    this.calcDefaultValue(model, dataEntity, rowIndex, this);
  }

  @Override
  @SimplePropertyAttribute
  public String getNoCodeDefValue() {
    return this.noCodeDefValue;
  }

  public void setNoCodeDefValue(String noCodeDefValue) {
    this.noCodeDefValue = noCodeDefValue;
  }

  public boolean isEnableNull() {
    return true;
  }

  public boolean checkScope(Object fldValue) {
    // Returning true for any value means this field never reports an out-of-scope value.
    return true;
  }

  @Override
  public List<AbstractValidator> getValidators() {
    List<AbstractValidator> validators = super.getValidators();
    if (this.isMustInput()) {
      // Removing the inherited RequiredValidator before adding the no-code one avoids two required
      // checks on the same field.
      validators.removeIf(RequiredValidator.class::isInstance);
      NoCodeRequiredValidator requiredValidator = new NoCodeRequiredValidator(getCompareProp(),
          getName(), getDisplayName().toString(), getValueComparator());
      validators.add(requiredValidator);
    }
    return validators;
  }

  // 不支持轻分析
  public boolean isSupportQingAnalysis() {
    return false;
  }

}
