/*
 * Helpers for no-code workflow screens and events. They turn a process's end type or status into a
 * handleState/handleStateDesc pair, load a per-task-type list configuration from a classpath JSON
 * resource, read a bill's lock status, classify nodes, and clean up temporary forms. The
 * process-end event handler checks the current user's no-code license, takes the process instance
 * id from the event payload and passes it to the temporary-form deletion. The only shared state is
 * the static node-class set, filled once at class load.
 */
package kd.bos.nocode.ext.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.google.common.collect.Maps;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import kd.bos.bec.model.KDBizEvent;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.license.api.LicenseCheckResult;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.nocode.constant.CommonConstants;
import kd.bos.nocode.constant.WfConsts;
import kd.bos.nocode.constant.WfTaskHandleResultEnum;
import kd.bos.nocode.ext.constant.WfProcessStatusEnum;
import kd.bos.nocode.ext.constant.WfTaskTypeEnum;
import kd.bos.nocode.ext.metadata.wf.nodes.NoCodeWfNodeApiInvoke;
import kd.bos.nocode.ext.metadata.wf.nodes.NoCodeWfNodeCalculate;
import kd.bos.nocode.ext.metadata.wf.nodes.NoCodeWfNodeGateway;
import kd.bos.nocode.ext.metadata.wf.nodes.NoCodeWfNodeJudge;
import kd.bos.nocode.ext.metadata.wf.nodes.NoCodeWfNodeNewBill;
import kd.bos.nocode.ext.metadata.wf.nodes.NoCodeWfNodeUpdateBill;
import kd.bos.nocode.restapi.api.model.ApprovalRecord;
import kd.bos.nocode.restapi.common.exception.RestApiException;
import kd.bos.nocode.utils.FormMetaUtil;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.license.LicenseServiceHelper;
import kd.bos.servicehelper.operation.DeleteServiceHelper;

import org.apache.commons.io.IOUtils;
import org.jetbrains.annotations.NotNull;

public abstract class WfProcessUtils {

    /**
     * Filled by the static block below with exactly five node classes: calculate, update bill, new
     * bill, judge and gateway.
     */
    public static final Set<Class<?>> terminate = new HashSet<>();

    /**
     * Both status methods search a process's error message for this key. When it is present, an
     * exception-terminated process is reported as finished rather than as an exception.
     */
    public static final String BOS_WF_RUNTIME_NO_OUTGOING_SEQUENCE_ERROR = "bos.wf.runtime.noOutgoingSequenceError";

    private static final String HANDLE_STATE = "handleState";
    private static final String HANDLE_STATE_DESC = "handleStateDesc";
    private static final Log logger = LogFactory.getLog(WfProcessUtils.class);

    static {
        terminate.add(NoCodeWfNodeCalculate.class);
        terminate.add(NoCodeWfNodeUpdateBill.class);
        terminate.add(NoCodeWfNodeNewBill.class);
        terminate.add(NoCodeWfNodeJudge.class);
        terminate.add(NoCodeWfNodeGateway.class);
    }

    /**
     * While the process runs, the state is the current activity id and the description is a fixed
     * prefix plus the activity name. A blank name gives only the prefix. Once stopped, endType
     * picks a result enum whose name and description replace both values. An endType matching none
     * of the four statuses keeps the running enum. Example: the exception end type with the
     * no-outgoing-sequence key in errorMessage yields done.
     */
    public static Map<String, Object> getProcessStatusForList(String endType, String activityId, String activityName, boolean isRunning, String errorMessage) {
        Map<String, Object> resultMap = new HashMap<>(2);
        String handleState = activityId;
        String handleStateDesc = "进行中：" + (StringUtils.isBlank(activityName) ? "" : activityName);
        if (!isRunning) {
            WfTaskHandleResultEnum taskHandleResultEnum = WfTaskHandleResultEnum.running;
            if (Objects.equals(endType, WfProcessStatusEnum.NORMAL.getId())) {
                taskHandleResultEnum = WfTaskHandleResultEnum.done;
            } else if (Objects.equals(endType, WfProcessStatusEnum.SUBMIT_WITHDRAW.getId())) {
                taskHandleResultEnum = WfTaskHandleResultEnum.withdraw;
            } else if (Objects.equals(endType, WfProcessStatusEnum.AUDIT_ABORT.getId())) {
                taskHandleResultEnum = WfTaskHandleResultEnum.terminate;
            } else if (Objects.equals(endType, WfProcessStatusEnum.EXCEPTION_TERMINATE.getId())) {
                if (StringUtils.isNotEmpty(errorMessage) && errorMessage.contains(BOS_WF_RUNTIME_NO_OUTGOING_SEQUENCE_ERROR)) {
                    taskHandleResultEnum = WfTaskHandleResultEnum.done;
                } else {
                    taskHandleResultEnum = WfTaskHandleResultEnum.exception_terminate;
                }
            }
            handleState = taskHandleResultEnum.toString();
            handleStateDesc = taskHandleResultEnum.getDesc();
        }
        resultMap.put(HANDLE_STATE, handleState);
        resultMap.put(HANDLE_STATE_DESC, handleStateDesc);
        return resultMap;
    }

    /**
     * Unlike the list version, a normal end maps to end rather than done, and a running process
     * reports the running enum instead of its activity. endNode is read only for
     * EXCEPTION_TERMINATE, where its error message decides between end and exception_terminate.
     */
    public static Map<String, Object> getProcessStatusForApproval(WfProcessStatusEnum processStatus, boolean isRunning, ApprovalRecord endNode) {
        Map<String, Object> resultMap = new HashMap<>(2);
        WfTaskHandleResultEnum taskHandleResultEnum = WfTaskHandleResultEnum.running;
        if (!isRunning) {
            switch (processStatus) {
                case NORMAL:
                    taskHandleResultEnum = WfTaskHandleResultEnum.end;
                    break;
                case AUDIT_ABORT:
                    taskHandleResultEnum = WfTaskHandleResultEnum.terminate;
                    break;
                case SUBMIT_WITHDRAW:
                    taskHandleResultEnum = WfTaskHandleResultEnum.withdraw;
                    break;
                case EXCEPTION_TERMINATE:
                    String errorMessage = endNode.getErrorMessage();
                    if (StringUtils.isNotEmpty(errorMessage) && errorMessage.contains(BOS_WF_RUNTIME_NO_OUTGOING_SEQUENCE_ERROR)) {
                        taskHandleResultEnum = WfTaskHandleResultEnum.end;
                    } else {
                        taskHandleResultEnum = WfTaskHandleResultEnum.exception_terminate;
                    }
                    break;
                default:
                    break;
            }
        }
        resultMap.put(HANDLE_STATE, taskHandleResultEnum.toString());
        resultMap.put(HANDLE_STATE_DESC, taskHandleResultEnum.getDesc());
        return resultMap;
    }

    /**
     * Returns the parsed configuration as the single row of a one-element list.
     */
    public static List<Map<String, Object>> getTaskListConfig(WfTaskTypeEnum wfTaskType) {
        List<Map<String, Object>> rows = new ArrayList<>(1);
        Map<String, Object> taskListConfig = parseTaskConfigList(wfTaskType);
        rows.add(taskListConfig);
        return rows;
    }

    /**
     * The path comes from the enum's string form, so a type printing as X reads
     * dynamic_form/process_center_X.json as UTF-8 into a map. A missing resource and any read
     * failure both surface as RestApiException. Try-with-resources accepts the null stream of a
     * missing file.
     */
    private static Map<String, Object> parseTaskConfigList(WfTaskTypeEnum wfTaskType) {
        try (InputStream is = WfProcessUtils.class.getClassLoader().getResourceAsStream(String.format("dynamic_form/process_center_%s.json", wfTaskType.toString()))) {
            if (Objects.nonNull(is)) {
                return (Map<String, Object>) SerializationUtils.fromJsonString(IOUtils.toString(is, StandardCharsets.UTF_8), Map.class);
            } else {
                throw new RestApiException("未获取到列表配置");
            }
        } catch (IOException e) {
            throw new RestApiException("获取列表配置异常", e);
        }
    }

    @NotNull
    public static String getToHandleTaskTypeDesc(String category) {
        // A case-insensitive match on AuditTask gives the audit-task label. Any other category,
        // null included, gives the input-task label.
        return "AuditTask".equalsIgnoreCase(category) ? "审批任务" : "录入任务";
    }

    /**
     * Returns UNLOCK when formId is blank, pkId is null or no record loads. Otherwise the stored
     * lock-status code is mapped through getByCode.
     */
    public static WfConsts.WfLockStatusEnum getWfLockStatus(String formId, Object pkId) {
        if (!StringUtils.isBlank(formId) && pkId != null) {
            DynamicObject currentObj = BusinessDataServiceHelper.loadSingle(pkId, formId);
            if (currentObj != null) {
                String lockStatus = currentObj.getString(WfConsts.WfLockStatusEnum.LOCK_STATUS_KEY);
                return WfConsts.WfLockStatusEnum.getByCode(lockStatus);
            }
            return WfConsts.WfLockStatusEnum.UNLOCK;
        }
        return WfConsts.WfLockStatusEnum.UNLOCK;
    }

    public static boolean isUserInputNode(String nodeId) {
        // Matching is by substring, so an id containing NoCodeUserTask anywhere counts as a user
        // input node.
        return nodeId.contains("NoCodeUserTask");
    }

    public static String removeVarSuffix(String var) {
        if (StringUtils.isNotEmpty(var)) {
            // Keeps the text before the first @@, so amount@@1@@2 becomes amount. Input without @@
            // comes back whole.
            return var.split("@@")[0];
        }
        return var;
    }

    public static Map<String, Object> buildErrorBodyMap(String bodyStr) {
        Map<String, Object> bodyMap = Maps.newHashMap();
        bodyMap.put("", bodyStr);
        return bodyMap;
    }

    public static boolean isOAuth2Node(NoCodeWfNodeApiInvoke node) {
        // The literals sit on the left, so null modes give false instead of throwing.
        return "auth".equals(node.getApiMode()) && "oauth2".equals(node.getAuthMode());
    }

    public static boolean isBasicAuthNode(NoCodeWfNodeApiInvoke node) {
        return "auth".equals(node.getApiMode()) && "basicAuth".equals(node.getAuthMode());
    }

    public static void deleteTempFormByProcInstId(Long procInstId) {

        if (Objects.nonNull(procInstId)) {
            QFilter filter = new QFilter("procInstId", "=", procInstId);
            DynamicObject[] dynamicObjects = BusinessDataServiceHelper.load("bos_nocode_tmpform", "entityNumber", filter.toArray());
            // Each temporary-form row names a page. The page's form metadata is deleted first,
            // using the app id looked up from its form number, because these rows are the only
            // source of the entity numbers.
            Arrays.stream(dynamicObjects)
                    .map(e -> e.getString("entityNumber"))
                    .forEach(entityNumber -> FormMetadataUtils.deletePage(entityNumber, FormMetaUtil.getAppIdByFormNumber(entityNumber)));

            // The tracking rows are removed only after their pages, using the same procInstId
            // filter. A null id skips both steps.
            DeleteServiceHelper.delete("bos_nocode_tmpform", filter.toArray());
        }
    }

    /**
     * Users outside the no-code license group are skipped. Any failure is caught and logged at
     * debug level only, so the event caller never sees an exception.
     */
    public static void handleProcessEndEvent(KDBizEvent evt) {
        try {
            long currUserId = RequestContext.get().getCurrUserId();
            LicenseCheckResult licenseCheckResult = LicenseServiceHelper.checkUserInGroup(currUserId, CommonConstants.LICENSE_NOCODE_GROUP_ID);
            if (!licenseCheckResult.getHasLicense()) {
                logger.info("There is no NoCode License Group, userId = {}.", currUserId);
                return;
            }
            String source = evt.getSource();
            JSONArray jsons = JSON.parseArray(source);
            // The event source is a JSON array whose first element is itself JSON text carrying
            // processInstanceId.
            Map<String, Object> paramMap = (Map<String, Object>) JSON.parse(jsons.getString(0));
            Long procInstId = (Long) paramMap.get("processInstanceId");

            deleteTempFormByProcInstId(procInstId);
        } catch (Exception e) {
            logger.debug("handleProcessEndEvent Error: {}", e.getMessage(), e);
        }
    }
}
