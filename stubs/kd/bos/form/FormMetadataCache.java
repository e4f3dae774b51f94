// Stand-in for the platform's cache of form metadata: the operations a form declares, by operation key, each of an
// operation type registered with FormOperateTypes.
package kd.bos.form;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FormMetadataCache {
    private static final Map<String, String> OPERATION_TYPES = new ConcurrentHashMap<>();

    private FormMetadataCache() {
    }

    /** Declares an operation of the form: its key and its operation type (a FormOperateTypes key). */
    public static void putFormOperation(String entityId, String operationKey, String operationType) {
        OPERATION_TYPES.put(entityId + "|" + operationKey, operationType);
    }

    /** A new operation of the type the form declares under the key, or null when it declares none. */
    public static Object getFormOperation(String entityId, String operationKey) {
        String operationType = OPERATION_TYPES.get(entityId + "|" + operationKey);
        String className = operationType == null ? null : FormOperateTypes.getFormOperateType(operationType);
        if (className == null) {
            return null;
        }
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create operation " + className, e);
        }
    }
}
