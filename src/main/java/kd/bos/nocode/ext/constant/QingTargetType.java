package kd.bos.nocode.ext.constant;

/**
 * Target value types; INT is described as a long integer, not a 32-bit int.
 */
public enum QingTargetType {
    /**
     * 布尔
     */
    BOOLEAN,
    /**
     * 长整型
     */
    INT,
    /**
     * 数字
     */
    NUMBER,
    /**
     * 日期
     */
    DATE,
    /**
     * 日期时间
     */
    DATETIME,
    /**
     * 字符串
     */
    STRING,
    ;
}
