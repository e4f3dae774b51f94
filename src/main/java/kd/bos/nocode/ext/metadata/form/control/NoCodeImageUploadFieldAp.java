/*
 * Upload field that adds an image preview flag and a button label to the editor, defaulting to
 * preview on and the text 上传图片.
 */
package kd.bos.nocode.ext.metadata.form.control;

import java.util.Map;

import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;

public class NoCodeImageUploadFieldAp extends NoCodeUploadFieldAp {

    private boolean enablePreview=true;

    private String buttonText="上传图片";

    @SimplePropertyAttribute(name = "ButtonText")
    @DefaultValueAttribute("上传图片")
    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    @SimplePropertyAttribute(name = "EnablePreview")
    @DefaultValueAttribute("true")
    public boolean getEnablePreview() {
        return enablePreview;
    }

    public void setEnablePreview(boolean enablePreview) {
        this.enablePreview = enablePreview;
    }

    protected Map<String, Object> createEditor(){
        Map<String, Object> editor=super.createEditor();
        // These keys are added on top of fileMaxSize, displayCount and uploadPrompt from the
        // parent's editor.
        editor.put("enablePreview",getEnablePreview());
        editor.put("buttonText",getButtonText());
        return editor;
    }

}
