// Stand-in for the platform's registry of control, layout and show-parameter classes, looked up by simple class name.
package kd.bos.form;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ControlTypes {
    private static final Map<String, Class<?>> TYPES = new ConcurrentHashMap<>();

    private ControlTypes() {
    }

    public static void register(Class<?> type) {
        TYPES.put(type.getSimpleName(), type);
    }

    /** The registered class with this simple name, or null. */
    public static Class<?> getControlType(String name) {
        return TYPES.get(name);
    }
}
