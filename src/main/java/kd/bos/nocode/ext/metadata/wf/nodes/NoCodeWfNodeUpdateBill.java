/*
 * Holds the settings of an automatic task that updates bill data, built on the auto-microservice
 * node. It stores the form to update, the node it refers to, a list of update setting items and a
 * trigger process value, all mapped by the data-entity framework under the type
 * UpdateBillAutoTask. The IN_PARAM constants are fixed input-parameter numbers, and isMulti
 * inspects the inherited output parameters to tell a collection result from a single one.
 */
package kd.bos.nocode.ext.metadata.wf.nodes;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.CollectionPropertyAttribute;
import kd.bos.dataentity.entity.DataEntityTypeAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.nocode.ext.metadata.wf.info.UpdateSettingItem;
import kd.bos.nocode.ext.metadata.wf.nodes.automicro.NoCodeWfNodeAutoMicroSrv;

@DataEntityTypeAttribute(name = "UpdateBillAutoTask")
public class NoCodeWfNodeUpdateBill extends NoCodeWfNodeAutoMicroSrv implements IHasFormId, IHasTriggerProcess, IHasResultInfo {

    private static final long serialVersionUID = -5578655858501056817L;


    public static final String IN_PARAM_NUMBER_ASSIGNMENT = "assignment";
    public static final String IN_PARAM_NUMBER_EXPRESSION = "expression";


    public static final String IN_PARAM_NUMBER_BUSINESS_FORMID = "businessFormId";
    public static final String IN_PARAM_NUMBER_BUSINESSKEY = "businessKey";
    public static final String IN_PARAM_NUMBER_REF_FORMID = "refFormId";
    public static final String IN_PARAM_NUMBER_PKID = "pkId";
    public static final String IN_PARAM_NUMBER_TRIGGER_PROCESS = "triggerProcess";

    private String refNodeId = null;
    /**
     * Starts as an empty list so getSetting returns a list before any setter call.
     */
    private List<UpdateSettingItem> setting = new ArrayList<>();

    private String formId = null;

    private String triggerProcess = null;


    public NoCodeWfNodeUpdateBill() {
    }

    @SimplePropertyAttribute(name = "refNodeId")
    public String getRefNodeId() {
        return refNodeId;
    }

    public void setRefNodeId(String refNodeId) {
        this.refNodeId = refNodeId;
    }


    @CollectionPropertyAttribute(name = "setting", collectionItemPropertyType = UpdateSettingItem.class)
    public List<UpdateSettingItem> getSetting() {
        return setting;
    }

    public void setSetting(List<UpdateSettingItem> setting) {
        this.setting = setting;
    }

    @SimplePropertyAttribute(name = "formId")
    public String getFormId() {
        return formId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    /**
     * Returns formId with no fallback to another field, so a null formId yields a null target.
     */
    @Override
    @JsonIgnore
    public String getTargetFormId(){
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

    /**
     * 判断执行内容返回是集合查询还是单个对象。
     */
    @Override
    public boolean isMulti(){
        // True when at least one output parameter number equals "QueryDataSet" ignoring case;
        // numbers ["id", "querydataset"] give true, and an empty output list gives false.
        return this.getOutParams().stream().anyMatch(p -> "QueryDataSet".equalsIgnoreCase(p.getNumber()));
    }
}
