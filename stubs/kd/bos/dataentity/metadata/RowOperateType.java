// Stand-in for the platform's kind of row operation during a save.
package kd.bos.dataentity.metadata;

public enum RowOperateType {
    Insert,
    Update,
    Delete
}
