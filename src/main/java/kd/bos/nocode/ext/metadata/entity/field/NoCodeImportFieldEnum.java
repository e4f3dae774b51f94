/*
 * Lists the field types available for import, pairing each lowercase type key with a display
 * label.
 */
package kd.bos.nocode.ext.metadata.entity.field;

public enum  NoCodeImportFieldEnum {

    NoCodeTextField("nocodetextfield","单行文本"),
    NoCodeTextAreaField("nocodetextareafield","多行文本"),
    NoCodeSelectItemField("nocodeselectitemfield","选项"),
    NoCodeDecimalField("nocodedecimalfield", "数字"),
    NoCodeDateField("nocodedatefield", "日期"),
    NoCodeMulRefBillField("nocodemulrefbillfield", "关联表单"),
    NoCodeImageUploadField("nocodeimageuploadfield", "图片");

    /**
     * type is the constant's name in lower case; name is the label.
     */
    private final String type;
    private final String name;

    NoCodeImportFieldEnum(String type,String name){
        this.type = type;
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
