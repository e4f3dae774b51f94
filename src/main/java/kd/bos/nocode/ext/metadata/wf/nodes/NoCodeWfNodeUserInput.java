/*
 * Holds the settings of a user task in a no-code workflow. It stores the node it refers to, the
 * target form and bill id, the trigger process, the participant info for the person who fills in
 * the data, a task subject and a map of entry fields to display. Each value is a getter/setter
 * pair mapped by the data-entity framework under the type NoCodeUserTask, and every instance field
 * starts as null.
 */
package kd.bos.nocode.ext.metadata.wf.nodes;

import java.util.Map;

import kd.bos.dataentity.entity.ComplexPropertyAttribute;
import kd.bos.dataentity.entity.DataEntityTypeAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.nocode.ext.metadata.wf.NoCodeWfNode;
import kd.bos.nocode.ext.metadata.wf.info.ParticipantInfo;

@DataEntityTypeAttribute(name = "NoCodeUserTask")
public class NoCodeWfNodeUserInput extends NoCodeWfNode implements IHasFormId,IHasTriggerProcess {

    private static final long serialVersionUID = 9082729647491670051L;
    private String refNodeId = null;
    private String formId = null;
    private String billId = null;
    /**
     * 触发事件
     */
    private String triggerProcess = null;
    private ParticipantInfo inputUser = null;
    private String taskSubject = null;
    /**
     * 用于显示填写信息的表单单据体的字段内容
     */
    private Map<String, Object> inputContent = null;

    public NoCodeWfNodeUserInput() {
    }
    @SimplePropertyAttribute(name = "refNodeId")
    public String getRefNodeId() {
        return refNodeId;
    }

    public void setRefNodeId(String refNodeId) {
        this.refNodeId = refNodeId;
    }


    @ComplexPropertyAttribute(name="inputUser")
    public ParticipantInfo getInputUser() {
        return inputUser;
    }

    public void setInputUser(ParticipantInfo inputUser) {
        this.inputUser = inputUser;
    }

    @SimplePropertyAttribute(name = "taskSubject")
    public String getTaskSubject() {
        return taskSubject;
    }

    public void setTaskSubject(String taskSubject) {
        this.taskSubject = taskSubject;
    }



    /**
     * Declared as a simple property although it holds a map; it stays null until setInputContent
     * is called.
     */
    @SimplePropertyAttribute(name = "inputContent")
    public Map<String, Object> getInputContent() {
        return inputContent;
    }

    public void setInputContent(Map<String, Object> inputContent) {
        this.inputContent = inputContent;
    }

    @SimplePropertyAttribute(name = "billId")
    public String getBillId() {
        return billId;
    }

    public void setBillId(String billId) {
        this.billId = billId;
    }


    @SimplePropertyAttribute(name = "formId")
    public String getFormId() {
        return formId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    /**
     * Returns the stored formId directly, with no fallback to another field, so the target is null
     * until setFormId runs.
     */
    @Override
    public String getTargetFormId() {
        return getFormId();
    }

    @Override
    @SimplePropertyAttribute(name = "triggerProcess")
    public String getTriggerProcess() {
        return triggerProcess;
    }

    public void setTriggerProcess(String triggerProcess) {
        this.triggerProcess = triggerProcess;
    }
}
