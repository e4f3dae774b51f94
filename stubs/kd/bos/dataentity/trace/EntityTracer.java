// Stand-in for the platform's entity tracing: opens a span for a component's action.
package kd.bos.dataentity.trace;

public final class EntityTracer {
    private EntityTracer() {
    }

    public static EntityTraceSpan create(String component, String action) {
        return new EntityTraceSpan();
    }
}
