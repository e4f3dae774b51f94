package kd.bos.nocode.ext.constant;

/**
 * 待办任务中，任务类型如下：
 */
public enum WfTaskTypeEnum {
    /**
     * 待办任务
     */
    toHandle,
    /**
     * 已办任务
     */
    handled,
    /**
     * 我的申请中待办
     */
    toApply,
    /**
     * Task types; callers may match these names literally, so keep the lowercase spellings.
     */
    applyed,
    toApply_and_applyed,
    /**
     * 流程管理中其它的 status
     */
    process_manage

}
