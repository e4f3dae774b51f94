/*
 * Lists four field states with string codes and Chinese descriptions; the codes run 0, 1, 3 and 4,
 * so no state has code "2".
 */
package kd.bos.nocode.ext.constant;

/**
 * 字段状态
 */
public enum FieldStatusEnum {
    READONLY("0", "只读"),
    EDITABLE("1", "可编辑"),
    SYSTEM("3", "系统字段"),
    HIDDEN("4", "隐藏"),
    ;
    private final String code;
    private final String desc;

    FieldStatusEnum(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
