// Stand-in for the platform's cache of form metadata: the operations a form declares by key, each a FormOperateTypes type with its parameters.
package kd.bos.form;

import java.util.AbstractMap.SimpleImmutableEntry;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.form.operate.FormOperate;

public class FormMetadataCache {
    /** Form and operation key to the operation type and its parameters. */
    private static final Map<String, Map.Entry<String, Map<String, Object>>> OPERATIONS = new ConcurrentHashMap<>();

    private FormMetadataCache() {
    }

    /**
     * Declares an operation of the form: its key, its operation type (a FormOperateTypes key) and its parameters (such
     * as the entry it works on, "entryId").
     */
    public static void putFormOperation(String entityId, String operationKey, String operationType, Map<String, Object> parameter) {
        OPERATIONS.put(entityId + "|" + operationKey, new SimpleImmutableEntry<>(operationType, parameter));
    }

    /** A new operation of the type the form declares under the key, with its parameters, or null when it declares none. */
    public static Object getFormOperation(String entityId, String operationKey) {
        Map.Entry<String, Map<String, Object>> declared = OPERATIONS.get(entityId + "|" + operationKey);
        String className = declared == null ? null : FormOperateTypes.getFormOperateType(declared.getKey());
        if (className == null) {
            return null;
        }
        try {
            Object operation = Class.forName(className).getDeclaredConstructor().newInstance();
            if (operation instanceof FormOperate) {
                ((FormOperate) operation).getParameter().putAll(declared.getValue());
            }
            return operation;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create operation " + className, e);
        }
    }
}
