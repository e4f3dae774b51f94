/*
 * Defines a no-code numeric field whose designer settings feed both the client editor and the
 * runtime property. createDynamicProperty builds a NoCodeDecimalProp that allows null and zero,
 * carries the default value and the type marker, and turns the optional data range into inclusive
 * BigDecimal bounds. setDynamicProperty then reads that range back from the property and writes it
 * as bracketed data-scope text. createEditor sends the display settings, scale and step among
 * them, to the client, and they otherwise stay on this object.
 */
package kd.bos.nocode.ext.metadata.entity.field;

import java.math.BigDecimal;
import java.util.Map;
import java.util.Objects;

import kd.bos.dataentity.entity.ComplexPropertyAttribute;
import kd.bos.dataentity.entity.DataEntityTypeAttribute;
import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.property.DecimalProp;
import kd.bos.form.field.FieldEdit;
import kd.bos.metadata.entity.commonfield.DecimalField;
import kd.bos.nocode.ext.form.field.NoCodeDecimalEdit;
import kd.bos.nocode.ext.metadata.entity.helper.FieldCreateEditorHelper;
import kd.bos.nocode.ext.property.NoCodeDecimalProp;

/**
 * 数值
 */
@DataEntityTypeAttribute(name = "NoCodeDecimalField")
public class NoCodeDecimalField extends DecimalField implements IFieldTypeChangeSupport {
    private static final long serialVersionUID = 9029017915746852863L;

    /**
     * Optional; when it is null, createDynamicProperty sets no bounds and setDynamicProperty
     * writes an empty data scope.
     */
    private NoCodeDataRangeField dataRange;

    /**
     * Copied both onto the property and into the editor map; the default is digit.
     */
    private String decimalDataType = "digit";

    /**
     * 最小值
     */
    private int decimalSlideMin;

    /**
     * 标记数量
     */
    private int markCount;

    /**
     * 步长
     */
    private double decimalStep = 1;

    /**
     * 千分位分隔符
     */
    private boolean thousandsSeparator;

    /**
     * 是否显示步进器
     */
    private boolean stepper = false;

    /**
     * 精度
     */
    private int scale = 2;

    @SimplePropertyAttribute(name = "DecimalDataType")
    @DefaultValueAttribute("digit")
    public String getDecimalDataType() {
        return decimalDataType;
    }

    public void setDecimalDataType(String decimalDataType) {
        this.decimalDataType = decimalDataType;
    }

    @SimplePropertyAttribute
    public int getDecimalSlideMin() {
        return decimalSlideMin;
    }

    public void setDecimalSlideMin(int decimalSlideMin) {
        this.decimalSlideMin = decimalSlideMin;
    }

    @SimplePropertyAttribute
    public int getMarkCount() {
        return markCount;
    }

    public void setMarkCount(int markCount) {
        this.markCount = markCount;
    }

    @SimplePropertyAttribute
    @DefaultValueAttribute("1")
    public double getDecimalStep() {
        return decimalStep;
    }

    public void setDecimalStep(double decimalStep) {
        this.decimalStep = decimalStep;
    }

    @SimplePropertyAttribute(name = "ThousandsSeparator")
    public boolean getThousandsSeparator() {
        return thousandsSeparator;
    }

    public void setThousandsSeparator(boolean thousandsSeparator) {
        this.thousandsSeparator = thousandsSeparator;
    }

    @SimplePropertyAttribute(name = "Stepper")
    @DefaultValueAttribute("false")
    public boolean getStepper() {
        return stepper;
    }

    public void setStepper(boolean stepper) {
        this.stepper = stepper;
    }

    @ComplexPropertyAttribute(name = "DataRange")
    public NoCodeDataRangeField getDataRange() {
        return dataRange;
    }

    public void setDataRange(NoCodeDataRangeField dataRange) {
        this.dataRange = dataRange;
    }

    @SimplePropertyAttribute
    @DefaultValueAttribute("2")
    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    @Override
    protected FieldEdit createServerEditor() {
        return new NoCodeDecimalEdit();
    }

    @Override
    protected DecimalProp createDynamicProperty() {
        NoCodeDecimalProp prop = new NoCodeDecimalProp();
        prop.setDecimalDataType(getDecimalDataType());
        prop.setThousandsSeparator(getThousandsSeparator());
        // 可空，可为0
        prop.setEnableNull(true);
        prop.setZeroShow(true);
        prop.setNoCodeDefValue(getNoCodeDefValue());
        prop.setCustomProperty("_FieldType_", NoCodeDecimalField.class.getSimpleName());
        prop.setDataRange(getDataRange());
        if (Objects.nonNull(getDataRange())) {
            // Each bound is set only when its text is non-empty, so a range with only a max gives
            // an upper limit alone. The text must be a valid number, or BigDecimal throws
            // NumberFormatException. Example: min 0 and max 100 accept both 0 and 100 because the
            // bounds are inclusive.
            if (StringUtils.isNotEmpty(getDataRange().getMin())) {
                prop.setMin(new BigDecimal(getDataRange().getMin()));
                prop.setInclMin(true);
            }
            if (StringUtils.isNotEmpty(getDataRange().getMax())) {
                prop.setMax(new BigDecimal(getDataRange().getMax()));
                prop.setInclMax(true);
            }
        }
        return prop;
    }

    @Override
    protected void setDynamicProperty(DecimalProp prop) {
        super.setDynamicProperty(prop);
        // The range is read back from the property, not from the field, so the property must be a
        // NoCodeDecimalProp or this cast fails.
        NoCodeDecimalProp decimalProp = (NoCodeDecimalProp) prop;
        NoCodeDataRangeField dataRange = decimalProp.getDataRange();
        if (Objects.isNull(dataRange)) {
            prop.setDataScope("");
        } else {
            // Example: min 0 and max 100 give the scope text [0,100].
            prop.setDataScope("[" + dataRange.getMin() + "," + dataRange.getMax() + "]");
        }
    }

    @Override
    public Map<String, Object> createEditor() {
        final Map<String, Object> editor = super.createEditor();
        editor.put("dataRange", this.getDataRange());
        editor.put("thousandsSeparator", this.getThousandsSeparator());
        editor.put("decimalStep", this.getDecimalStep());
        editor.put("stepper", this.getStepper());
        editor.put("markCount", this.getMarkCount());
        editor.put("decimalDataType", this.getDecimalDataType());
        // Scale reaches the editor under the short key sc; it is not copied onto the property
        // here.
        editor.put("sc", this.getScale());
        editor.put("decimalSlideMin", this.getDecimalSlideMin());
        FieldCreateEditorHelper.setupEditor(this, editor);
        return editor;
    }

    /**
     * 可为空
     */
    public boolean isEnableNull() {
        // Fixed at true, matching setEnableNull(true) on the property; there is no setter.
        return true;
    }

    /**
     * 可以为0
     */
    public boolean isZeroShow() {
        // Fixed at true, matching setZeroShow(true) on the property; there is no setter.
        return true;
    }

    /**
     * State for IFieldTypeChangeSupport; it is only stored and returned here.
     */
    private boolean isFieldTypeChanged;

    @Override
    public boolean isFieldTypeChanged() {
        return isFieldTypeChanged;
    }

    @Override
    public void setFieldTypeChanged(boolean isChanged) {
        isFieldTypeChanged = isChanged;
    }

    private String modifyFlag;

    @Override
    public String getModifyFlag() {
        return modifyFlag;
    }

    @Override
    public void setModifyFlag(String flag) {
        this.modifyFlag = flag;
    }

    /**
     * 数值控件默认值
     */
    private String noCodeDefValue;

    /**
     * createDynamicProperty copies this value onto the property as its default, as a string that
     * is not parsed here.
     */
    @SimplePropertyAttribute
    public String getNoCodeDefValue() {
        return noCodeDefValue;
    }

    public void setNoCodeDefValue(String noCodeDefValue) {
        this.noCodeDefValue = noCodeDefValue;
    }
}
