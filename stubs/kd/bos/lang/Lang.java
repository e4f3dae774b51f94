// Stand-in for the platform's languages: the current one comes from the request context; the tag is the code with a hyphen.
package kd.bos.lang;

import kd.bos.context.RequestContext;

public enum Lang {
    zh_CN, en_US;

    public static Lang get() {
        return RequestContext.get().getLang();
    }

    /** The language of a code such as "zh_CN" or "zh-CN", ignoring case. */
    public static Lang from(String code) {
        for (Lang lang : values()) {
            if (lang.name().equalsIgnoreCase(code.replace('-', '_'))) {
                return lang;
            }
        }
        throw new IllegalArgumentException("unknown language: " + code);
    }

    public String getLangTag() {
        return name().replace('_', '-');
    }
}
