// Stand-in for the platform's entity tracer.
package kd.bos.dataentity.trace;

public class EntityTracer {
}
