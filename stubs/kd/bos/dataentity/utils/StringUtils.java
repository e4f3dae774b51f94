// Stand-in for the platform's string helpers; blank checks also take objects (texts, maps, arrays).
package kd.bos.dataentity.utils;

import java.util.Collection;
import java.util.Map;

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
}
