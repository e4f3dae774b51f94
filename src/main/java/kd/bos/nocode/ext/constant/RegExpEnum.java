/*
 * Binds each text validation type to an anchored regular expression and a prompt message; of
 * resolves a type string to its entry, and callers then read the pattern and message from that
 * entry.
 */
package kd.bos.nocode.ext.constant;

import java.util.Optional;

/**
 * 文本字段的校验类型及其正则表达式，code与文本字段的textValidType一致
 */
public enum RegExpEnum {
    URL("url", "网址校验", "^(https?|ftp)://[^\\s/?#]+\\.[^\\s]+$", "请输入正确的网址"),
    EMAIL("email", "邮箱校验", "^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$", "请输入正确的邮箱"),
    PHONE("phone", "手机号校验", "^1[3-9]\\d{9}$", "请输入正确的手机号"),
    ID_CARD("idcard", "身份证号校验", "^[1-9]\\d{5}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[\\dXx]$", "请输入正确的身份证号"),
    ;
    private final String code;
    private final String desc;
    private final String regex;
    private final String message;

    RegExpEnum(String code, String desc, String regex, String message) {
        this.code = code;
        this.desc = desc;
        this.regex = regex;
        this.message = message;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * 服务端校验用的Java正则，整串匹配
     */
    public String getServerRegex() {
        // Returns the stored pattern, whose ^ and $ anchors already force a whole-string match.
        return regex;
    }

    /**
     * 客户端校验用的正则，写法与JavaScript兼容
     */
    public String getClientRegex() {
        return regex;
    }

    public String getMessage() {
        return message;
    }

    /**
     * 按文本字段的校验类型取校验规则，忽略大小写；none、pwd、null等没有规则
     */
    public static Optional<RegExpEnum> of(String textValidType) {
        // Scans all four entries in order; equalsIgnoreCase is false for null, so null or an
        // unmatched type such as "pwd" falls through to empty, while "EMAIL" finds EMAIL.
        for (RegExpEnum value : RegExpEnum.values()) {
            if (value.code.equalsIgnoreCase(textValidType)) {
                return Optional.of(value);
            }
        }
        return Optional.empty();
    }
}
