/*
 * Gives nodes a stored comma-separated list of process IDs and turns it into readable process
 * names for a given form.
 */
package kd.bos.nocode.ext.metadata.wf.nodes;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.utils.StringUtils;
import kd.bos.nocode.utils.NoCodeWorkflowServiceUtil;

/**
 * 含有触发流程
 */
public interface IHasTriggerProcess {

    String getTriggerProcess();

    default String getTriggerProcessDisp(String formId) {
        String triggerProcess = getTriggerProcess();
        // With no IDs or no form there is nothing to look up, so the raw value, possibly null, is
        // returned unchanged.
        if (StringUtils.isBlank(triggerProcess) || StringUtils.isBlank(formId)) {
            return triggerProcess;
        }
        StringBuilder sb = new StringBuilder();
        List<Map<String, Object>> ret = NoCodeWorkflowServiceUtil.getProcessesByEntityNumber(formId);
        // Each ID is matched case-insensitively against the form's processes and IDs with no match
        // are dropped, so "a,b" with only b known yields just b's name.
        for (String proc : triggerProcess.split(",")) {
            Map<String, Object> pMap = ret.stream().filter(r -> proc.equalsIgnoreCase((String)r.get("id")))
                .findFirst().orElse(null);
            if (pMap == null) continue;
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(pMap.get("name"));
        }
        // If no ID matched at all, the raw ID string is returned rather than an empty one.
        if (sb.length() > 0) {
            return sb.toString();
        }
        return triggerProcess;
    }

}
