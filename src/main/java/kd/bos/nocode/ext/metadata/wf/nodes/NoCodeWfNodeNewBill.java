/*
 * Configures an automatic task node that creates records of a chosen form, holding the form ID,
 * creation mode, loop object, processes to trigger and field settings. It reports its form through
 * IHasFormId, so the shared caption logic applies to it, and exposes its trigger processes through
 * IHasTriggerProcess for display as names. Whether its result is multiple is read from its output
 * parameters.
 */
package kd.bos.nocode.ext.metadata.wf.nodes;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.CollectionPropertyAttribute;
import kd.bos.dataentity.entity.DataEntityTypeAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.nocode.constant.WfConsts;
import kd.bos.nocode.ext.metadata.wf.info.NewSettingItem;
import kd.bos.nocode.ext.metadata.wf.nodes.automicro.NoCodeWfNodeAutoMicroSrv;

@DataEntityTypeAttribute(name = "NewBillAutoTask")
public class NoCodeWfNodeNewBill extends NoCodeWfNodeAutoMicroSrv implements IHasFormId, IHasTriggerProcess, IHasResultInfo {
    private static final long serialVersionUID = 4090133592442987413L;
    /**
     * String keys naming this node's input parameters.
     */
    public static final String IN_PARAM_NUMBER_ASSIGNMENT = "assignment";
    public static final String IN_PARAM_NUMBER_EXPRESSION = "expression";
    public static final String IN_PARAM_NUMBER_BUSINESS_FORMID = "businessFormId";
    public static final String IN_PARAM_NUMBER_BUSINESSKEY = "businessKey";
    public static final String IN_PARAM_NUMBER_REF_FORMID = "refFormId";
    public static final String IN_PARAM_NUMBER_TRIGGER_PROCESS = "triggerProcess";
    public static final String IN_PARAM_NUMBER_NEW_MODE = "newMode";
    public static final String IN_PARAM_NUMBER_LOOPBY = "loopby";

    // 单据ID
    private String formId = null;
    // 生单模式
    private WfConsts.NewModeEnum newMode = WfConsts.NewModeEnum.one;
    // 循环对象
    private String loopby = null;
    // 触发流程
    private String triggerProcess = null;
    /**
     * Empty rather than null by default, so a node with no field settings yields an empty list.
     */
    private List<NewSettingItem> setting = new ArrayList<>();

    @SimplePropertyAttribute(name = "formId")
    public String getFormId() {
        return formId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    @CollectionPropertyAttribute(name = "setting", collectionItemPropertyType = NewSettingItem.class)
    public List<NewSettingItem> getSetting() {
        return setting;
    }

    public void setSetting(List<NewSettingItem> setting) {
        this.setting = setting;
    }

    /**
     * The target form is simply the stored formId, so a blank formId gives the fallback caption in
     * getTargetFormCaption.
     */
    @JsonIgnore
    @Override
    public String getTargetFormId() {
        return getFormId();
    }

    /**
     * Satisfies IHasTriggerProcess, so getTriggerProcessDisp resolves this comma-separated value
     * against the processes of a form.
     */
    @SimplePropertyAttribute(name = "triggerProcess")
    @Override
    public String getTriggerProcess() {
        return triggerProcess;
    }

    public void setTriggerProcess(String triggerProcess) {
        this.triggerProcess = triggerProcess;
    }

    @SimplePropertyAttribute(name = "newMode")
    public WfConsts.NewModeEnum getNewMode() {
        return newMode;
    }

    public void setNewMode(WfConsts.NewModeEnum newMode) {
        this.newMode = newMode;
    }

    @SimplePropertyAttribute(name = "loopby")
    public String getLoopby() {
        return loopby;
    }

    public void setLoopby(String loopby) {
        this.loopby = loopby;
    }

    /**
     * Multiple when any output parameter's number equals QueryDataSet in any casing; with no
     * output parameters the result is false.
     */
    @Override
    public boolean isMulti() {
        return getOutParams().stream().anyMatch(p->"QueryDataSet".equalsIgnoreCase(p.getNumber()));
    }
}
