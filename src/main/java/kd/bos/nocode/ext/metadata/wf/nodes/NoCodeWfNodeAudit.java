/*
 * Describes an approval task node in a workflow: who participates, the task subject, whether
 * transfer is allowed, the approver notification message and the decision options offered. Each
 * getter carries a property attribute mapping its field to a named metadata property. The class
 * takes part in the initialize protocol, so that when endInit runs, any reject option is stripped
 * from the decision options.
 */
package kd.bos.nocode.ext.metadata.wf.nodes;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.CollectionPropertyAttribute;
import kd.bos.dataentity.entity.ComplexPropertyAttribute;
import kd.bos.dataentity.entity.DataEntityTypeAttribute;
import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.ISupportInitialize;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.nocode.constant.WfTaskActionEnum;
import kd.bos.nocode.ext.metadata.wf.NoCodeWfNode;
import kd.bos.nocode.ext.metadata.wf.info.MsgItem;
import kd.bos.nocode.ext.metadata.wf.info.ParticipantInfo;
import kd.bos.nocode.restapi.api.model.DecisionOption;

@DataEntityTypeAttribute(name = "NoCodeAuditTask")
public class NoCodeWfNodeAudit extends NoCodeWfNode implements ISupportInitialize {
    private static final long serialVersionUID = 9082729647491670051L;
    // 参与者信息
    private ParticipantInfo participant = new ParticipantInfo();
    // 任务主题
    private String taskSubject = null;
    // 允许转签
    private boolean allowTransfer = true;
    // 审批通知消息
    private MsgItem notifyApproverMsg = null;
    // 决策项
    private List<DecisionOption> decisionOptions = new ArrayList<>(0);

    @ComplexPropertyAttribute(name = "participant")
    public ParticipantInfo getParticipant() {
        return participant;
    }

    public void setParticipant(ParticipantInfo participant) {
        this.participant = participant;
    }

    @SimplePropertyAttribute(name = "taskSubject")
    public String getTaskSubject() {
        return taskSubject;
    }

    public void setTaskSubject(String taskSubject) {
        this.taskSubject = taskSubject;
    }

    /**
     * The declared default of true matches the field's initial value, so both agree that transfer
     * is allowed unless set otherwise.
     */
    @SimplePropertyAttribute(name = "allowTransfer")
    @DefaultValueAttribute("true")
    public boolean isAllowTransfer() {
        return allowTransfer;
    }

    public void setAllowTransfer(boolean allowTransfer) {
        this.allowTransfer = allowTransfer;
    }

    @ComplexPropertyAttribute(name = "notifyApproverMsg")
    public MsgItem getNotifyApproverMsg() {
        return notifyApproverMsg;
    }

    public void setNotifyApproverMsg(MsgItem notifyApproverMsg) {
        this.notifyApproverMsg = notifyApproverMsg;
    }

    /**
     * Starts as an empty list rather than null, so endInit can filter it without a null check.
     */
    @CollectionPropertyAttribute(name = "decisionOptions", collectionItemPropertyType = DecisionOption.class)
    public List<DecisionOption> getDecisionOptions() {
        return decisionOptions;
    }

    public void setDecisionOptions(List<DecisionOption> decisionOptions) {
        this.decisionOptions = decisionOptions;
    }

    @Override
    public void beginInit() {

    }

    /**
     * The match compares each option's number with the reject action's name ignoring case, so an
     * option numbered in any casing of that name is removed.
     */
    @Override
    public void endInit() {
        // 如果选项里带有的有驳回选项，就从选项里删除
        decisionOptions.removeIf(e -> WfTaskActionEnum.Reject.toString().equalsIgnoreCase(e.getNumber()));
    }

    /**
     * Always reports not initialized, and beginInit does nothing, so all the work of the protocol
     * happens in endInit.
     */
    @Override
    public boolean isInitialized() {
        return false;
    }
}
