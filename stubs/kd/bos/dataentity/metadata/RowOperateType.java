// Stand-in for the platform's row operate type.
package kd.bos.dataentity.metadata;

public enum RowOperateType {
}
