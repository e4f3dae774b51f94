// Stand-in for the platform's cache of form metadata: the operations a form declares, by operation key.
package kd.bos.form;

public class FormMetadataCache {
    private FormMetadataCache() {
    }

    public static Object getFormOperation(String entityId, String operationKey) {
        throw new UnsupportedOperationException("not yet: Filter operators, filter conditions and form metadata utilities");
    }
}
