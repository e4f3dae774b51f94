// Stand-in for the platform's trace span: no tracing backend here, so its tags are dropped (as logging may).
package kd.bos.dataentity.trace;

public class EntityTraceSpan implements AutoCloseable {
    public void addTag(String key, String value) {
    }

    public void addLocaleTag(String key, Object value) {
    }

    @Override
    public void close() {
    }
}
