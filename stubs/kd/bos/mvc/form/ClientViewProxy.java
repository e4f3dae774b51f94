// Stand-in for the platform's client channel: records every call (method name, then its arguments) for reading back.
package kd.bos.mvc.form;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kd.bos.form.IClientViewProxy;

public class ClientViewProxy implements IClientViewProxy {
    private final List<List<Object>> calls = new ArrayList<>();

    /** Records one call the client would receive. */
    public void record(String method, Object... args) {
        List<Object> call = new ArrayList<>();
        call.add(method);
        call.addAll(Arrays.asList(args));
        calls.add(call);
    }

    public List<List<Object>> getCalls() {
        return calls;
    }

    @Override
    public void invokeControlMethod(String key, String methodName, Object... args) {
        record("invokeControlMethod", key, methodName, Arrays.asList(args));
    }

    @Override
    public void addAction(String actionName, Object param) {
        record("addAction", actionName, param);
    }
}
