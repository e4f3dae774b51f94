// Stand-in for the platform's registry of form operation types: type key to the class that runs it, "donothing" and "deleteentry" built in.
package kd.bos.form;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.form.operate.DefaultDynamicFormOperate;
import kd.bos.form.operate.formop.DeleteEntry;

public class FormOperateTypes {
    private static final Map<String, String> TYPES = new ConcurrentHashMap<>();

    static {
        register("donothing", DefaultDynamicFormOperate.class.getName());
        register("deleteentry", DeleteEntry.class.getName());
    }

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
