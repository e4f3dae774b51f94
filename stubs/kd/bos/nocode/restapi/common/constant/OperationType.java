// Stand-in for the no-code core's kinds of REST operation: here only a query.
package kd.bos.nocode.restapi.common.constant;

public enum OperationType {
    QUERY
}
