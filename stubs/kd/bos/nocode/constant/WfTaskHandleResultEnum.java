// Stand-in for the no-code core's workflow task results: the name is the state sent to the client, with a description.
package kd.bos.nocode.constant;

public enum WfTaskHandleResultEnum {
    running("进行中"), done("已完成"), end("已结束"), withdraw("已撤回"), terminate("已终止"), exception_terminate("异常终止");

    private final String desc;

    WfTaskHandleResultEnum(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}
