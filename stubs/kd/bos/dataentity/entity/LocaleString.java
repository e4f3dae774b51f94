// Stand-in for the platform's multi-language text: language code to text; toString gives the current language's text.
package kd.bos.dataentity.entity;

import java.util.HashMap;

public class LocaleString extends HashMap<String, String> {
    private static final long serialVersionUID = 1L;
    public static final String CURRENT_LANG = "zh_CN";

    public LocaleString() {
    }

    public LocaleString(String value) {
        put(CURRENT_LANG, value);
    }

    @Override
    public String toString() {
        String value = get(CURRENT_LANG);
        return value == null ? "" : value;
    }
}
