// Stand-in for the platform's no-code workflow service: the deployed processes, and the triggers it received, recorded.
package kd.bos.servicehelper.workflow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kd.bos.workflow.api.model.ProcessModel;

public final class NoCodeWorkflowServiceHelper {
    private static final List<ProcessModel> PROCESSES = new ArrayList<>();
    private static final List<List<Object>> TRIGGERS = new ArrayList<>();

    private NoCodeWorkflowServiceHelper() {
    }

    /** Deploys a process, as the host's workflow designer does on publishing. */
    public static void deployProcess(ProcessModel process) {
        PROCESSES.add(process);
    }

    public static List<ProcessModel> getProcesses() {
        return PROCESSES;
    }

    /** The deployed process with the id, or null. */
    public static ProcessModel getProcess(long processId) {
        return PROCESSES.stream().filter(process -> Long.valueOf(processId).equals(process.getId())).findFirst().orElse(null);
    }

    /** Starts the process for a record (or none, for a timer), fired by the trigger type: recorded as (id, key, type). */
    public static void tryTriggerProcess(long processId, String businessKey, String triggerType) {
        TRIGGERS.add(Arrays.asList(processId, businessKey, triggerType));
    }

    /** The triggers received, in order. */
    public static List<List<Object>> getTriggers() {
        return TRIGGERS;
    }
}
