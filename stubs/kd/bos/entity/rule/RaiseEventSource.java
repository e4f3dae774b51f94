// Stand-in for the platform's raise event source.
package kd.bos.entity.rule;

public class RaiseEventSource {
}
