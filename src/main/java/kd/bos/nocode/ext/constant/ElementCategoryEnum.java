package kd.bos.nocode.ext.constant;

/**
 * Element categories; the constant names are their identity, so renaming or reordering can affect
 * stored or compared values.
 */
public enum ElementCategoryEnum {

    /**
     * 普通内容
     */
    CategoryGeneralContent,
    /**
     * 显示内容
     */
    CategoryDisplayContent,
    /**
     * 编排
     */
    CategoryArrangement,
    /**
     * 列按钮操作类型
     */
    CategoryOperation,
    /**
     * 实体控制
     */
    CategoryEntityControl,

    /**
     * 无代码隐藏
     */
    CategoryNoCodeHide,

    /**
     * 系统： 记录类控件
     */
    System_CategoryRecordInfo,

    /**
     * 系统： 单据编码
     */
    System_CategoryBillNo,
    ;
}
