/*
 * Defines a numbering field whose settings are a preview text, a prefix, flags for including date
 * and time parts, and a random-digit count. The constructor caps the length at 50.
 * createDynamicProperty builds a NoCodeBillNoProp, setDynamicProperty adds the compare group list
 * after the base settings, and createEditor appends the shared no-code editor keys.
 */
package kd.bos.nocode.ext.metadata.entity.field;

import java.util.Map;

import kd.bos.dataentity.entity.DataEntityTypeAttribute;
import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.entity.property.TextProp;
import kd.bos.metadata.entity.businessfield.BillNoField;
import kd.bos.nocode.ext.metadata.entity.helper.FieldCreateEditorHelper;
import kd.bos.nocode.ext.property.NoCodeBillNoProp;

/**
 * 编号字段
 */
@DataEntityTypeAttribute(name = "NoCodeBillNoField")
public class NoCodeBillNoField extends BillNoField {

    private static final long serialVersionUID = -676511921417558073L;

    // 预览
    protected String billNoPreview;
    // 前缀
    protected String billNoPrefix;
    // 包含年月日
    protected boolean billNoYMD;
    // 包含时分秒
    protected boolean billNoHMS;

    public NoCodeBillNoField() {
        // The billNoRandomNum initializer below runs before this constructor body despite its
        // later position, so a new field starts with a length of 50 and 4 random digits.
        setMaxLength(50);
    }

    // 随机数位数
    protected int billNoRandomNum = 4;

    @SimplePropertyAttribute
    public String getBillNoPreview() {
        return billNoPreview;
    }

    public void setBillNoPreview(String billNoPreview) {
        this.billNoPreview = billNoPreview;
    }

    @SimplePropertyAttribute
    public String getBillNoPrefix() {
        return billNoPrefix;
    }

    public void setBillNoPrefix(String billNoPrefix) {
        this.billNoPrefix = billNoPrefix;
    }

    @SimplePropertyAttribute(name = "BillNoYMD")
    public boolean isBillNoYMD() {
        return billNoYMD;
    }

    public void setBillNoYMD(boolean billNoYMD) {
        this.billNoYMD = billNoYMD;
    }

    @SimplePropertyAttribute(name = "BillNoHMS")
    public boolean isBillNoHMS() {
        return billNoHMS;
    }

    public void setBillNoHMS(boolean billNoHMS) {
        this.billNoHMS = billNoHMS;
    }

    /**
     * The declared default of 4 agrees with the field initializer.
     */
    @SimplePropertyAttribute
    @DefaultValueAttribute("4")
    public int getBillNoRandomNum() {
        return billNoRandomNum;
    }

    public void setBillNoRandomNum(int billNoRandomNum) {
        this.billNoRandomNum = billNoRandomNum;
    }

    @Override
    public TextProp createDynamicProperty() {
        // Only the password flag and the field-type marker are copied onto the property; the
        // prefix, date, time and digit settings are not passed here.
        final NoCodeBillNoProp prop = new NoCodeBillNoProp();
        prop.setPassword(isPassword());
        prop.setCustomProperty("_FieldType_", NoCodeBillNoField.class.getSimpleName());
        return prop;
    }

    @Override
    protected void setDynamicProperty(final TextProp prop) {
        super.setDynamicProperty(prop);
        prop.setCompareGroupID("0,1,3,5");
    }

    @Override
    public Map<String, Object> createEditor() {
        final Map<String, Object> editor = super.createEditor();
        FieldCreateEditorHelper.setupEditor(this, editor);
        return editor;
    }

    /**
     * Returns null for every instance.
     */
    public String getLock() {
        return null;
    }

}
