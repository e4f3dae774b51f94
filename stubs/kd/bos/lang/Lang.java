// Stand-in for the platform's languages: the one language here (zh_CN), current in the request context; the tag is the code with a hyphen.
package kd.bos.lang;

import kd.bos.context.RequestContext;

public enum Lang {
    zh_CN;

    public static Lang get() {
        return RequestContext.get().getLang();
    }

    /** The language of a code such as "zh_CN". */
    public static Lang from(String code) {
        return valueOf(code);
    }

    public String getLangTag() {
        return name().replace('_', '-');
    }
}
