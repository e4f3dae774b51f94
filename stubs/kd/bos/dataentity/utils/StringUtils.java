// Stand-in for the platform's string helpers; blank checks also take objects (texts, maps, arrays).
package kd.bos.dataentity.utils;

import java.util.Arrays;
import java.util.Collection;
import java.util.Map;
import java.util.stream.Collectors;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public static boolean isNotEmpty(String value) {
        return !isEmpty(value);
    }

    /** Null, a blank text, or an empty map, collection or array. */
    public static boolean isBlank(Object value) {
        if (value instanceof Map) {
            return ((Map<?, ?>) value).values().stream().allMatch(StringUtils::isBlank);
        }
        if (value instanceof Collection) {
            return ((Collection<?>) value).isEmpty();
        }
        if (value instanceof Object[]) {
            return ((Object[]) value).length == 0;
        }
        return value == null || value.toString().trim().isEmpty();
    }

    public static boolean isNotBlank(Object value) {
        return !isBlank(value);
    }

    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static int length(String value) {
        return value == null ? 0 : value.length();
    }

    /** True for a non-empty text of digits only. */
    public static boolean isNumeric(String value) {
        return isNotEmpty(value) && value.chars().allMatch(Character::isDigit);
    }

    /** The items' texts joined by the separator; a null item gives an empty text. */
    public static String join(Object[] items, String separator) {
        if (items == null) {
            return null;
        }
        return Arrays.stream(items).map(item -> item == null ? "" : item.toString()).collect(Collectors.joining(separator == null ? "" : separator));
    }
}
