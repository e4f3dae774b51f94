/*
 * Names four date field formats, each pairing a string code "0" to "3" with a Chinese description,
 * fixed at construction and read only through getters.
 */
package kd.bos.nocode.ext.constant;

/**
 * 日期字段的格式类型，编码与DateTimeUtils.getFormatString一致
 */
public enum DateFormatEnum {
    DATETIME("0", "年-月-日 时:分:秒"),
    DATE("1", "年-月-日"),
    YEAR_MONTH("2", "年-月"),
    YEAR("3", "年"),
    ;
    private final String code;
    private final String desc;

    DateFormatEnum(String code, String desc) {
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
