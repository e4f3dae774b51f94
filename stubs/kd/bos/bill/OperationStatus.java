// Stand-in for the platform's operation status.
package kd.bos.bill;

public enum OperationStatus {
}
