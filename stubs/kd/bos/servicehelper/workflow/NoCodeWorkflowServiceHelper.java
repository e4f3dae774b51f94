// Stand-in for the platform's no-code workflow service: the deployed processes.
package kd.bos.servicehelper.workflow;

import java.util.ArrayList;
import java.util.List;

import kd.bos.workflow.api.model.ProcessModel;

public final class NoCodeWorkflowServiceHelper {
    private static final List<ProcessModel> PROCESSES = new ArrayList<>();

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

    /** Starts the process for a record (or none, for a timer), fired by the trigger type. */
    public static void tryTriggerProcess(long processId, String businessKey, String triggerType) {
        throw new UnsupportedOperationException("not yet: Form layouts, runtime controls and field edits");
    }
}
