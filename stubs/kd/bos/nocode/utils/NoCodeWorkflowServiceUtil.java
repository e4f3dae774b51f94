// Stand-in for the no-code core's workflow helpers: the processes of a form as {id, name} rows.
package kd.bos.nocode.utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.servicehelper.workflow.NoCodeWorkflowServiceHelper;

public final class NoCodeWorkflowServiceUtil {
    private NoCodeWorkflowServiceUtil() {
    }

    public static List<Map<String, Object>> getProcessesByEntityNumber(String entityNumber) {
        return NoCodeWorkflowServiceHelper.getProcesses().stream()
                .filter(process -> entityNumber.equals(process.getEntityNumber()))
                .map(process -> {
                    Map<String, Object> row = new HashMap<>();
                    row.put("id", String.valueOf(process.getId()));
                    row.put("name", process.getName());
                    return row;
                }).collect(Collectors.toList());
    }
}
