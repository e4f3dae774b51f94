// Stand-in for the platform's multi-language text: language code to text; toString gives the current language's text.
package kd.bos.dataentity.entity;

import java.util.HashMap;
import java.util.Map;

public class LocaleString extends HashMap<String, String> implements ILocaleString {
    private static final long serialVersionUID = 1L;
    /** The current (and default) language here. */
    public static final String CURRENT_LANG = "zh_CN";

    public LocaleString() {
    }

    public LocaleString(String value) {
        put(CURRENT_LANG, value);
    }

    /** A text with the map's language entries; null stays null. */
    public static LocaleString fromMap(Map<?, ?> map) {
        if (map == null) {
            return null;
        }
        LocaleString text = new LocaleString();
        map.forEach((k, v) -> text.put(String.valueOf(k), v == null ? null : v.toString()));
        return text;
    }

    public String getDefaultItem() {
        return get(CURRENT_LANG);
    }

    public void setItem(String lang, String value) {
        put(lang, value);
    }

    @Override
    public String getLocaleValue() {
        return get(CURRENT_LANG);
    }

    public void setLocaleValue(String value) {
        put(CURRENT_LANG, value);
    }

    @Override
    public String toString() {
        String value = get(CURRENT_LANG);
        return value == null ? "" : value;
    }
}
