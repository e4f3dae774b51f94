/*
 * Maps workflow process status ids to constants with Chinese descriptions.
 */
package kd.bos.nocode.ext.constant;

public enum WfProcessStatusEnum {
    NORMAL("10", "已通过"),
    SUBMIT_WITHDRAW("20", "已撤回"),
    AUDIT_ABORT("30", "已否决"),
    EXCEPTION_TERMINATE("110", "异常终止"),
    ;
    private final String id;
    private final String desc;


    WfProcessStatusEnum(String id, String desc) {
        this.id = id;
        this.desc = desc;
    }

    public String getId() {
        return id;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Matches ids ignoring case. A null or unknown id never throws and falls back to NORMAL, so,
     * for example, "999" returns NORMAL.
     */
    public static WfProcessStatusEnum getById(String id) {
        for (WfProcessStatusEnum value : WfProcessStatusEnum.values()) {
            if (value.getId().equalsIgnoreCase(id)) {
                return value;
            }
        }
        return NORMAL;
    }
}
