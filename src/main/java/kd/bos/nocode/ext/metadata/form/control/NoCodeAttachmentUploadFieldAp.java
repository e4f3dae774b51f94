/*
 * Attachment upload field metadata built on NoCodeUploadFieldAp. createEditor adds three values to
 * the parent's editor map: the upload model (default "2"), the column span and the button text
 * (default 上传文件, "upload file"). The column span getter is not declared in this class.
 */
package kd.bos.nocode.ext.metadata.form.control;

import java.util.Map;

import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;

/**
 * @Description 无代码附件上传控件Ap
 **/
public class NoCodeAttachmentUploadFieldAp extends NoCodeUploadFieldAp {

    private static final long serialVersionUID = 8252055838189050642L;

    private String uploadModel = "2";
    private String buttonText = "上传文件";

    /**
     * Unlike ButtonText, this property has no DefaultValueAttribute, so its "2" comes only from
     * the field initializer.
     */
    @SimplePropertyAttribute(name = "UploadModel")
    public String getUploadModel() {
        return uploadModel;
    }

    public void setUploadModel(String uploadModel) {
        this.uploadModel = uploadModel;
    }

    @SimplePropertyAttribute(name = "ButtonText")
    @DefaultValueAttribute("上传文件")
    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    @Override
    protected Map<String, Object> createEditor() {
        Map<String, Object> editor = super.createEditor();
        editor.put("uploadModel",this.getUploadModel());
        editor.put("columnSpan",this.getColumnSpan());
        editor.put("buttonText",this.getButtonText());
        return editor;
    }
}
