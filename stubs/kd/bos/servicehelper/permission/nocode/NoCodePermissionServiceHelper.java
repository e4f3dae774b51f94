// Stand-in for the platform's no-code permission service: the fields hidden from a user on a form, per permission item; none unless the host hides some.
package kd.bos.servicehelper.permission.nocode;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.nocode.utils.NcEntityTypeUtil;

public final class NoCodePermissionServiceHelper {
    private static final Map<String, Map<String, Set<String>>> NO_PERM_FIELDS = new ConcurrentHashMap<>();

    private NoCodePermissionServiceHelper() {
    }

    private static String key(long userId, String formId) {
        return userId + "/" + NcEntityTypeUtil.getRealBillEntityNumber(formId);
    }

    /** Hides fields of a form from a user for a permission item, as the host's permission settings do. */
    public static void hideFields(long userId, String formId, String permItemId, Collection<String> fieldKeys) {
        NO_PERM_FIELDS.computeIfAbsent(key(userId, formId), k -> new ConcurrentHashMap<>())
                .computeIfAbsent(permItemId, k -> ConcurrentHashMap.newKeySet()).addAll(fieldKeys);
    }

    /** Permission item id to the keys of the fields the user may not use on the form (id or number). */
    public static Map<String, Set<String>> getNoPermProperties(long userId, String formId) {
        Map<String, Set<String>> result = new HashMap<>();
        NO_PERM_FIELDS.getOrDefault(key(userId, formId), new HashMap<>())
                .forEach((item, fields) -> result.put(item, new HashSet<>(fields)));
        return result;
    }
}
