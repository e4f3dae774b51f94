// Stand-in for the no-code core's service dispatcher: calls a no-code REST service or a method of an app service by name.
package kd.bos.nocode.servicehelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

import kd.bos.nocode.restapi.RestApiWrap;
import kd.bos.nocode.restapi.api.QueryRestApiService;
import kd.bos.nocode.restapi.api.SaveRestApiService;
import kd.bos.nocode.restapi.api.params.RestApiQueryParam;
import kd.bos.nocode.restapi.api.params.RestApiSaveParam;
import kd.bos.nocode.restapi.common.exception.RestApiException;

public final class DispatchApiServiceHelper {
    private DispatchApiServiceHelper() {
    }

    /** Calls the REST service named (QueryRestApiService, SaveRestApiService) with its parameter; returns its RestApiServiceData. */
    public static Object invokeApiService(String serviceName, Object[] args) {
        if (QueryRestApiService.class.getSimpleName().equals(serviceName)) {
            return new QueryRestApiService().query((RestApiQueryParam) args[0]);
        }
        if (SaveRestApiService.class.getSimpleName().equals(serviceName)) {
            return new SaveRestApiService().save((RestApiSaveParam) args[0]);
        }
        throw new RestApiException("no REST service " + serviceName);
    }

    /** Calls a method of a service of an app (RestApiWrap of nocode_sys), found by its name and number of arguments; returns a mutable map. */
    public static Object invokeApiService(String packageName, String appId, String serviceName, String methodName, Object[] args) {
        Method method = RestApiWrap.class.getSimpleName().equals(serviceName) ? Arrays.stream(RestApiWrap.class.getMethods())
                .filter(m -> m.getName().equals(methodName) && m.getParameterCount() == args.length).findFirst().orElse(null) : null;
        if (method == null) {
            throw new RestApiException("no service method " + appId + "/" + serviceName + "." + methodName);
        }
        try {
            return method.invoke(new RestApiWrap(), args);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RestApiException(e.getMessage(), e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
