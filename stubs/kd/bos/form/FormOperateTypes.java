// Stand-in for the platform's registry of form operation types: operation type key to the class name that runs it.
package kd.bos.form;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FormOperateTypes {
    private static final Map<String, String> TYPES = new ConcurrentHashMap<>();

    private FormOperateTypes() {
    }

    public static void register(String key, String className) {
        TYPES.put(key, className);
    }

    /** The class name registered for this operation type key, or null. */
    public static String getFormOperateType(String key) {
        return TYPES.get(key);
    }
}
