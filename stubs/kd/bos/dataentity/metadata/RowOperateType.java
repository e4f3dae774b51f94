// Stand-in for the platform's kind of row operation during a save: a new row or an updated one.
package kd.bos.dataentity.metadata;

public enum RowOperateType {
    Insert,
    Update
}
