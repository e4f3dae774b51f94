/*
 * Defines a no-code picture upload field. The allowed types are kept as a comma-separated list of
 * codes, and createEditor sends that list together with the fixed code-to-extension map, the
 * upload range and the default picture. createDynamicProperty carries the default picture and the
 * range onto a NoCodeImageProp. setDynamicProperty then adds a compare group and the type marker,
 * and the value column is declared as NCLOB.
 */
package kd.bos.nocode.ext.metadata.entity.field;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.ComplexPropertyAttribute;
import kd.bos.dataentity.entity.DataEntityTypeAttribute;
import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.entity.property.PictureProp;
import kd.bos.form.field.FieldEdit;
import kd.bos.metadata.entity.commonfield.PictureField;
import kd.bos.nocode.ext.form.field.NoCodePictureEdit;
import kd.bos.nocode.ext.metadata.entity.helper.FieldCreateEditorHelper;
import kd.bos.nocode.ext.property.NoCodeImageProp;

/**
 * 图片上传
 */
@DataEntityTypeAttribute(name = "NoCodeImageUploadField")
public class NoCodeImageUploadField extends PictureField implements IFieldTypeChangeSupport {
    /**
     * Codes that getFileTypes maps to extensions; the default 0,1,2,3 selects jpg, jpeg, png and
     * gif.
     */
    private String imageFileType = "0,1,2,3";
    private String defValue;
    /**
     * Serialized, and sent to the editor, as UploadNum; the default bounds are 0 and 9.
     */
    private NoCodeDataRangeField dataRange = new NoCodeDataRangeField("0", "9");

    @SimplePropertyAttribute(name = "PictureDefValue")
    public String getDefValue() {
        return defValue;
    }

    public void setDefValue(String defValue) {
        this.defValue = defValue;
    }

    @SimplePropertyAttribute(name = "ImageFileType")
    @DefaultValueAttribute("0,1,2,3")
    public String getImageFileType() {
        return imageFileType;
    }

    public void setImageFileType(String imageFileType) {
        this.imageFileType = imageFileType;
    }

    @ComplexPropertyAttribute(name = "UploadNum")
    public NoCodeDataRangeField getDataRange() {
        return dataRange;
    }

    public void setDataRange(NoCodeDataRangeField dataRange) {
        this.dataRange = dataRange;
    }

    @Override
    public Map<String, Object> createEditor() {
        final Map<String, Object> editor = super.createEditor();
        editor.put("imageFileType", getImageFileType());
        // The editor gets the full code-to-extension map under ops next to the selected codes
        // under imageFileType.
        editor.put("ops", getFileTypes());
        editor.put("uploadNum", getDataRange());
        editor.put("pictureDefValue", getDefValue());
        FieldCreateEditorHelper.setupEditor(this, editor);
        return editor;
    }

    @Override
    protected FieldEdit createServerEditor() {
        return new NoCodePictureEdit();
    }

    /**
     * Built fresh on each call. A new file type needs a code here, and that code must also go into
     * imageFileType to be selected by default.
     */
    private Map<String, String> getFileTypes() {
        HashMap<String, String> ret = new HashMap<>();
        ret.put("0", "jpg");
        ret.put("1", "jpeg");
        ret.put("2", "png");
        ret.put("3", "gif");
        return ret;
    }

    @Override
    public int getFieldDBType() {
        return java.sql.Types.NCLOB;
    }

    @Override
    protected void setDynamicProperty(PictureProp prop) {
        super.setDynamicProperty(prop);
        // The compare group and type marker are set after super.setDynamicProperty, on the same
        // property object.
        prop.setCompareGroupID("5");
        prop.setCustomProperty("_FieldType_"
                , NoCodeImageUploadField.class.getSimpleName());
    }

    @Override
    protected PictureProp createDynamicProperty() {
        NoCodeImageProp prop = new NoCodeImageProp();
        prop.setPictureDefValue(getDefValue());
        prop.setDataRange(getDataRange());
        return prop;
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
        this.isFieldTypeChanged = isChanged;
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
}
