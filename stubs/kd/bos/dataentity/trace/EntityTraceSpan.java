// Stand-in for the platform's entity trace span.
package kd.bos.dataentity.trace;

public class EntityTraceSpan {
}
