// Stand-in for the no-code core's service dispatcher: calls a no-code REST service or a method of an app service by name.
package kd.bos.nocode.servicehelper;

public final class DispatchApiServiceHelper {
    private DispatchApiServiceHelper() {
    }

    /** Calls the REST service named (QueryRestApiService, SaveRestApiService) with its parameter; returns its RestApiServiceData. */
    public static Object invokeApiService(String serviceName, Object[] args) {
        throw new UnsupportedOperationException("not yet: Reference fields at runtime");
    }

    /** Calls a method of a service of an app (RestApiWrap of nocode_sys); returns a mutable map. */
    public static Object invokeApiService(String packageName, String appId, String serviceName, String methodName, Object[] args) {
        throw new UnsupportedOperationException("not yet: Reference fields at runtime");
    }
}
