/*
 * Picture field with an upload-count range and a picture default value. getNoCodeDefValue exposes
 * that picture default under the common no-code name that the other fields use. Validation adds
 * MinMaxCountValidator for the range. When the field is required, the platform required check is
 * swapped for NoCodeRequiredValidator.
 */
package kd.bos.nocode.ext.property;

import java.util.List;

import kd.bos.dataentity.entity.ComplexPropertyAttribute;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.property.PictureProp;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.entity.validate.RequiredValidator;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeDataRangeField;
import kd.bos.nocode.ext.operation.validate.MinMaxCountValidator;
import kd.bos.nocode.ext.validate.NoCodeRequiredValidator;

/**
 * <p>无代码图片字段
 *
 */
public class NoCodeImageProp extends PictureProp implements NoCodeProp {

    private static final long serialVersionUID = -5627737376814282854L;

    // 图片默认值
    private String pictureDefValue = "";

    // 上传图片数量范围，默认[0,9]
    private NoCodeDataRangeField dataRange = new NoCodeDataRangeField("0", "9");

    /**
     * Serialized under the name UploadNum rather than dataRange, so stored metadata uses that key.
     * The bounds are held as strings, as in the default of 0 to 9.
     */
    @ComplexPropertyAttribute(name = "UploadNum")
    public NoCodeDataRangeField getDataRange() {
        return dataRange;
    }

    public void setDataRange(NoCodeDataRangeField dataRange) {
        this.dataRange = dataRange;
    }

    @SimplePropertyAttribute(name = "PictureDefValue")
    public String getPictureDefValue() {
        return pictureDefValue;
    }

    public void setPictureDefValue(String pictureDefValue) {
        this.pictureDefValue = pictureDefValue;
    }

    public void applyDefaultValue(IDataModel model, DynamicObject dataEntity, int rowIndex) {
        calcDefaultValue(model, dataEntity, rowIndex, this);
    }

    @Override
    public List<AbstractValidator> getValidators() {
        List<AbstractValidator> validators = super.getValidators();
        // The count validator is added before the required branch; removeIf only drops
        // RequiredValidator instances, so the count check is kept.
        validators.add(new MinMaxCountValidator(this, getName(), getDisplayName().toString()));
        if (this.isMustInput()) {
            validators.removeIf(RequiredValidator.class::isInstance);
            NoCodeRequiredValidator requiredValidator = new NoCodeRequiredValidator(getCompareProp(),
                    getName(), getDisplayName().toString(), getValueComparator());
            validators.add(requiredValidator);
        }
        return validators;
    }

    public boolean isEnableNull() {
        return true;
    }

    // 不支持轻分析
    public boolean isSupportQingAnalysis() {
        return false;
    }

    @Override
    public String getNoCodeDefValue() {
        return this.pictureDefValue;
    }
}
