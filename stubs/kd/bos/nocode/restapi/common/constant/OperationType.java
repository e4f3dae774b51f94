// Stand-in for the no-code core's REST operation types.
package kd.bos.nocode.restapi.common.constant;

public enum OperationType {
    QUERY
}
