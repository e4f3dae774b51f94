// Stand-in for the platform's cache of form metadata: the operations a form declares, by operation key, each of an
// operation type registered with FormOperateTypes, with the parameters its metadata gives it.
package kd.bos.form;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.form.operate.FormOperate;

public class FormMetadataCache {
    private static final Map<String, String> OPERATION_TYPES = new ConcurrentHashMap<>();
    private static final Map<String, Map<String, Object>> OPERATION_PARAMETERS = new ConcurrentHashMap<>();

    private FormMetadataCache() {
    }

    /**
     * Declares an operation of the form: its key, its operation type (a FormOperateTypes key) and its parameters (such
     * as the entry it works on, "entryId").
     */
    public static void putFormOperation(String entityId, String operationKey, String operationType, Map<String, Object> parameter) {
        OPERATION_TYPES.put(entityId + "|" + operationKey, operationType);
        OPERATION_PARAMETERS.put(entityId + "|" + operationKey, parameter);
    }

    /** A new operation of the type the form declares under the key, with its parameters, or null when it declares none. */
    public static Object getFormOperation(String entityId, String operationKey) {
        String operationType = OPERATION_TYPES.get(entityId + "|" + operationKey);
        String className = operationType == null ? null : FormOperateTypes.getFormOperateType(operationType);
        if (className == null) {
            return null;
        }
        try {
            Object operation = Class.forName(className).getDeclaredConstructor().newInstance();
            if (operation instanceof FormOperate) {
                ((FormOperate) operation).getParameter().putAll(OPERATION_PARAMETERS.get(entityId + "|" + operationKey));
            }
            return operation;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create operation " + className, e);
        }
    }
}
