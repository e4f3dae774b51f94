package kd.bos.nocode.ext.metadata.entity.field;

/**
 * 字段类型发生变化
 */
public interface IFieldTypeChangeSupport {

    /**
     * 字段发生变化
     */
    boolean isFieldTypeChanged();

    /**
     * 字段发生变化
     * 
     * @param isChanged
     */
    void setFieldTypeChanged(boolean isChanged);

    /**
     * 字段标识
     */
    String getModifyFlag();

    /**
     * 设置字段标识
     * 
     * @param flag
     */
    void setModifyFlag(String flag);
}
