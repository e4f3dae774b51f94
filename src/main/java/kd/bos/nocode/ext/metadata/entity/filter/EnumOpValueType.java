/*
 * Three operand value kinds, whose lowercase constant names are used as they stand.
 */
package kd.bos.nocode.ext.metadata.entity.filter;

public enum EnumOpValueType {

    /**
     * 获取所有人
     */
    all,
    /**
     * 获取空节点
     */
    empty,
    /**
     * 获取正常节点
     */
    normal
}
