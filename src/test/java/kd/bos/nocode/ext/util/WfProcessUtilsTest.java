/*
 * Checks WfProcessUtils against expected results. It covers how process status codes and approval
 * states map to a handleState/handleStateDesc pair, how the list column config for each task type
 * loads from JSON resources, several small name and node checks, and what lock lookups, temp-form
 * removal and the process end event do to stored data. The data tests write rows with
 * SaveServiceHelper and page metadata with MetadataWriter through the private helpers at the
 * bottom, then read them back with BusinessDataServiceHelper and MetadataDao. Each data test uses
 * its own row ids, process ids and form numbers, so one test's leftovers never turn up in
 * another's queries.
 */
package kd.bos.nocode.ext.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;

import kd.bos.bec.model.KDBizEvent;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.MainEntityType;
import kd.bos.metadata.AbstractMetadata;
import kd.bos.metadata.dao.MetaCategory;
import kd.bos.metadata.dao.MetadataDao;
import kd.bos.metadata.dao.MetadataWriter;
import kd.bos.metadata.devportal.AppMetadata;
import kd.bos.metadata.form.FormMetadata;
import kd.bos.nocode.constant.WfConsts.WfLockStatusEnum;
import kd.bos.nocode.ext.constant.WfProcessStatusEnum;
import kd.bos.nocode.ext.constant.WfTaskTypeEnum;
import kd.bos.nocode.ext.metadata.wf.nodes.NoCodeWfNodeApiInvoke;
import kd.bos.nocode.restapi.api.model.ApprovalRecord;
import kd.bos.nocode.restapi.common.exception.RestApiException;
import kd.bos.nocode.utils.FormMetaUtil;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;

public class WfProcessUtilsTest {
    /**
     * An exception message that carries the runtime's no-outgoing-sequence error after a node
     * label. The status tests expect a process that stopped with such a message to read as
     * finished, not as terminated.
     */
    private static final String NO_OUTGOING = "node x: " + WfProcessUtils.BOS_WF_RUNTIME_NO_OUTGOING_SEQUENCE_ERROR;
    /**
     * The type of the temp-form tracking rows, each row linking a process instance id to the
     * number of a page created for it.
     */
    private static final MainEntityType TMPFORM = FormMetadataUtilsTest.type("bos_nocode_tmpform", "procInstId", "entityNumber");

    @Test
    public void listStatusIsTheActivityWhileRunningAndTheEndTypeOnceStopped() {
        // While the process runs, the status code is ignored: handleState is the current activity
        // id, and the description is the running prefix followed by the activity name.
        assertEquals(state("NoCodeUserTask1", "进行中：填写"), WfProcessUtils.getProcessStatusForList("10", "NoCodeUserTask1", "填写", true, null));
        // A blank activity name leaves only the prefix and its colon, and a null status code still
        // counts as running.
        assertEquals(state("a1", "进行中："), WfProcessUtils.getProcessStatusForList(null, "a1", " ", true, null));
        assertEquals(state("done", "已完成"), WfProcessUtils.getProcessStatusForList("10", "a1", "x", false, null));
        assertEquals(state("withdraw", "已撤回"), WfProcessUtils.getProcessStatusForList("20", null, null, false, null));
        assertEquals(state("terminate", "已终止"), WfProcessUtils.getProcessStatusForList("30", null, null, false, null));
        // Code "110" is an abnormal end unless its message carries NO_OUTGOING, as the next line
        // shows, in which case it reads as done.
        assertEquals(state("exception_terminate", "异常终止"), WfProcessUtils.getProcessStatusForList("110", null, null, false, "timeout"));
        assertEquals(state("done", "已完成"), WfProcessUtils.getProcessStatusForList("110", null, null, false, NO_OUTGOING));
        // An unknown code such as "99" on a stopped process falls back to the plain running state.
        assertEquals(state("running", "进行中"), WfProcessUtils.getProcessStatusForList("99", "a1", "x", false, null));
    }

    @Test
    public void approvalStatusEndsANormalProcessAndReadsTheEndNodeOnlyForAnException() {
        assertEquals(state("running", "进行中"), WfProcessUtils.getProcessStatusForApproval(WfProcessStatusEnum.NORMAL, true, null));
        assertEquals(state("end", "已结束"), WfProcessUtils.getProcessStatusForApproval(WfProcessStatusEnum.NORMAL, false, null));
        assertEquals(state("withdraw", "已撤回"), WfProcessUtils.getProcessStatusForApproval(WfProcessStatusEnum.SUBMIT_WITHDRAW, false, null));
        assertEquals(state("terminate", "已终止"), WfProcessUtils.getProcessStatusForApproval(WfProcessStatusEnum.AUDIT_ABORT, false, null));
        ApprovalRecord endNode = new ApprovalRecord();
        // An end node with no error message keeps the exception state; setting the no-outgoing
        // message below turns the same call into "end".
        assertEquals(state("exception_terminate", "异常终止"), WfProcessUtils.getProcessStatusForApproval(WfProcessStatusEnum.EXCEPTION_TERMINATE, false, endNode));
        endNode.setErrorMessage(NO_OUTGOING);
        assertEquals(state("end", "已结束"), WfProcessUtils.getProcessStatusForApproval(WfProcessStatusEnum.EXCEPTION_TERMINATE, false, endNode));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void eachTaskTypeHasOneRowOfListColumns() {
        // Every enum value must resolve to a config, so adding a task type without its JSON
        // resource fails this loop.
        for (WfTaskTypeEnum taskType : WfTaskTypeEnum.values()) {
            List<Map<String, Object>> rows = WfProcessUtils.getTaskListConfig(taskType);
            assertEquals(1, rows.size());
            // Each config is a single row whose "columns" entry lists column maps, with subject
            // always first and every column named.
            List<Map<String, Object>> columns = (List<Map<String, Object>>) rows.get(0).get("columns");
            assertEquals("subject", columns.get(0).get("key"));
            assertTrue(columns.stream().allMatch(c -> c.get("name") != null));
        }
    }

    @Test
    public void aTypeWithoutItsFileGivesTheError() throws Exception {
        // The resource is resolved to a file path so it can be renamed on disk; this needs
        // resources unpacked as files, because Paths.get rejects a URI that points inside a jar.
        Path file = Paths.get(WfProcessUtils.class.getResource("/dynamic_form/process_center_toApply.json").toURI());
        Path aside = file.resolveSibling("process_center_toApply.json.aside");
        // Moving the file aside makes the lookup for toApply find nothing. The finally block moves
        // it back so later tests still load it.
        Files.move(file, aside);
        try {
            WfProcessUtils.getTaskListConfig(WfTaskTypeEnum.toApply);
            fail();
        } catch (RestApiException e) {
            assertEquals("未获取到列表配置", e.getMessage());
        } finally {
            Files.move(aside, file);
        }
    }

    @Test
    public void smallHelpers() {
        // The type match ignores case, since "auditTASK" is read as an audit task, and null falls
        // back to the input-task description.
        assertEquals("审批任务", WfProcessUtils.getToHandleTaskTypeDesc("auditTASK"));
        assertEquals("录入任务", WfProcessUtils.getToHandleTaskTypeDesc(null));
        assertTrue(WfProcessUtils.isUserInputNode("NoCodeUserTask3"));
        assertFalse(WfProcessUtils.isUserInputNode("NoCodeAuditTask3"));
        // Everything from the first "@@" on is dropped, so "amount@@2@@3" gives "amount", and a
        // name without the marker comes back as it is.
        assertEquals("amount", WfProcessUtils.removeVarSuffix("amount@@2@@3"));
        assertEquals("amount", WfProcessUtils.removeVarSuffix("amount"));
        assertEquals(Collections.singletonMap("", "bad"), WfProcessUtils.buildErrorBodyMap("bad"));
        NoCodeWfNodeApiInvoke node = new NoCodeWfNodeApiInvoke();
        node.setAuthMode("basicAuth");
        // The auth mode alone is not enough; the node counts as basic-auth only once its api mode
        // is also "auth".
        assertFalse(WfProcessUtils.isBasicAuthNode(node));
        node.setApiMode("auth");
        assertTrue(WfProcessUtils.isBasicAuthNode(node) && !WfProcessUtils.isOAuth2Node(node));
        node.setAuthMode("oauth2");
        // With api mode "auth", the auth mode decides between the two checks, so a node is never
        // both basic-auth and OAuth2.
        assertTrue(WfProcessUtils.isOAuth2Node(node) && !WfProcessUtils.isBasicAuthNode(node));
    }

    @Test
    public void lockStatusIsTheStoredRecordsAndUnlockWithoutOne() {
        MainEntityType bills = FormMetadataUtilsTest.type("wfp_bill", WfLockStatusEnum.LOCK_STATUS_KEY);
        save(bills, 11L, WfLockStatusEnum.LOCK_STATUS_KEY, "1");
        save(bills, 12L, WfLockStatusEnum.LOCK_STATUS_KEY, null);
        // The stored lock value "1" reads as locked, while a null value, a missing row (13), a
        // blank form number or a null id all read as unlocked.
        assertEquals(WfLockStatusEnum.LOCK, WfProcessUtils.getWfLockStatus("wfp_bill", 11L));
        assertEquals(WfLockStatusEnum.UNLOCK, WfProcessUtils.getWfLockStatus("wfp_bill", 12L));
        assertEquals(WfLockStatusEnum.UNLOCK, WfProcessUtils.getWfLockStatus("wfp_bill", 13L));
        assertEquals(WfLockStatusEnum.UNLOCK, WfProcessUtils.getWfLockStatus(" ", 11L));
        assertEquals(WfLockStatusEnum.UNLOCK, WfProcessUtils.getWfLockStatus("wfp_bill", null));
    }

    @Test
    public void removingAProcesssTempFormsDeletesTheirPagesThenTheirRows() {
        // Process 801 owns two pages, one on a menu of app wfp_app, and process 802 owns one page
        // that must survive.
        AppMetadata app = tempForm(21L, 801L, "wfp_tmp1", "wfp_app");
        tempForm(22L, 801L, "wfp_tmp2", null);
        tempForm(23L, 802L, "wfp_tmp3", null);
        // A null process id must return without throwing and without removing anything.
        WfProcessUtils.deleteTempFormByProcInstId(null);
        WfProcessUtils.deleteTempFormByProcInstId(801L);
        assertEquals(Collections.emptyList(), tempForms(801L));
        assertNull(MetadataDao.readMeta("wfp_tmp1", MetaCategory.Form));
        assertNull(MetadataDao.readMeta("wfp_tmp2", MetaCategory.Form));
        // Removing the page also takes its entry off the app's menu.
        assertEquals(Collections.emptyList(), app.getAppMenus());
        assertEquals(Collections.singletonList("wfp_tmp3"), tempForms(802L));
        assertNotNull(MetadataDao.readMeta("wfp_tmp3", MetaCategory.Form));
    }

    @Test
    public void theProcessEndEventRemovesNothingWithoutTheLicence() {
        // The process id is beyond the int range, so it is carried as a long all the way from the
        // event payload to the row query.
        tempForm(31L, 9000000000901L, "wfp_tmp9", null);
        // The payload is a JSON array whose single element is a JSON string holding
        // processInstanceId. The assertions after it expect the event to leave that instance's row
        // and page in place.
        WfProcessUtils.handleProcessEndEvent(new KDBizEvent("[\"{\\\"processInstanceId\\\":9000000000901}\"]"));
        assertEquals(Collections.singletonList("wfp_tmp9"), tempForms(9000000000901L));
        assertNotNull(MetadataDao.readMeta("wfp_tmp9", MetaCategory.Form));
    }

    /**
     * The expected status shape: a map holding exactly handleState and handleStateDesc.
     */
    private static Map<String, Object> state(String handleState, String desc) {
        Map<String, Object> state = new HashMap<>();
        state.put("handleState", handleState);
        state.put("handleStateDesc", desc);
        return state;
    }

    /** A saved page of the number (also its id) with its tracking row of the process, on a menu of the app if given. */
    private static AppMetadata tempForm(long rowId, long procInstId, String number, String appId) {
        // The page's id and key are both the form number, so the tests can read it back by number.
        FormMetadata form = new FormMetadata();
        form.setId(number);
        form.setKey(number);
        new MetadataWriter("NoCodeModel").save(Boolean.FALSE, new AbstractMetadata[]{form});
        FormMetadataUtilsTest.formMeta(number, "1", null);
        // The tracking row is what deleteTempFormByProcInstId and tempForms look up by process id.
        save(TMPFORM, rowId, "procInstId", procInstId, "entityNumber", number);
        // Without an app id no menu is made, and callers get null.
        if (appId == null) {
            return null;
        }
        // The form is registered to the app before the app is built with a menu entry for it, the
        // entry that deletion must later remove.
        FormMetaUtil.registerForm(number, appId);
        return FormMetadataUtilsTest.app(appId, number);
    }

    private static List<String> tempForms(long procInstId) {
        // Loads only the entityNumber field of the tracking rows whose procInstId matches,
        // returning the page numbers in load order, or an empty list when none match.
        return Arrays.stream(BusinessDataServiceHelper.load("bos_nocode_tmpform", "entityNumber", new QFilter("procInstId", "=", procInstId).toArray()))
                .map(row -> row.getString("entityNumber")).collect(Collectors.toList());
    }

    /** Saves a row of the type with the id and the values after it (property, value, ...). */
    private static void save(MainEntityType type, Object id, Object... values) {
        DynamicObject row = new DynamicObject(type);
        row.set("id", id);
        // Values are read as property/value pairs; an odd count throws
        // ArrayIndexOutOfBoundsException, and a key that is not a String throws
        // ClassCastException.
        for (int i = 0; i < values.length; i += 2) {
            row.set((String) values[i], values[i + 1]);
        }
        SaveServiceHelper.save(new DynamicObject[]{row});
    }
}
