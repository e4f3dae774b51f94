// Stand-in for the platform's operation type.
package kd.bos.nocode.restapi.common.constant;

public enum OperationType {
}
