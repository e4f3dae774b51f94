/*
 * Clicks NoCodeBizButton controls on a bill view and checks what reaches the client and the
 * workflow trigger list. openBill saves target record 62, lays out a reference field and buttons
 * bb_1 to bb_9, and opens bill 61 in edit mode. It also deploys process 6101, triggered by
 * business operation, and process 6102, triggered by time. The click helper configures a button
 * the way a form plug-in would, clicks it and returns the last client call's payload. Operation
 * type "1" triggers a process and any other type opens an input form. All tests share one static
 * view, so button flags and recorded triggers carry over between them.
 */
package kd.bos.nocode.ext.form.control;

import static kd.bos.nocode.ext.TestHost.layout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import kd.bos.bill.OperationStatus;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.FormShowParameter;
import kd.bos.metadata.form.FormMetadata;
import kd.bos.mvc.form.FormView;
import kd.bos.nocode.ext.TestHost;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeRefBillField;
import kd.bos.nocode.ext.metadata.form.control.NoCodeBizButtonAp;
import kd.bos.nocode.ext.metadata.form.control.NoCodeFieldAp;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.bos.servicehelper.permission.nocode.NoCodePermissionServiceHelper;
import kd.bos.servicehelper.workflow.NoCodeWorkflowServiceHelper;
import kd.bos.workflow.api.model.ProcessModel;

public class NoCodeBizButtonTest {
    private static FormView view;

    /** A bill bb_bill (record 61) referring to bb_target record 62, with buttons bb_1 to bb_9 bound to its view. */
    @BeforeClass
    public static void openBill() throws ClassNotFoundException {
        TestHost.load();
        DynamicObject target = new DynamicObject(TestHost.type("bb_target", "id"));
        target.set("id", 62L);
        SaveServiceHelper.save(new DynamicObject[]{target});
        FormMetadata form = TestHost.newForm("bb_bill");
        layout(form, new NoCodeFieldAp(), "bb_ref", new NoCodeRefBillField());
        for (int i = 1; i <= 9; i++) {
            layout(form, new NoCodeBizButtonAp(), "bb_" + i, form.getRootAp().getId());
        }
        view = TestHost.open(form, 61L, OperationStatus.EDIT);
        // Set before any test so that input form specs through bb_ref can resolve target record
        // 62.
        view.getModel().setValue("bb_ref", target);
        // The triggerMode in each process JSON decides how a click triggers it, as the first
        // test's trigger list shows.
        NoCodeWorkflowServiceHelper.deployProcess(new ProcessModel(6101L, "bb", "bb_bill", "{\"triggerMode\":\"bizOperate\"}"));
        NoCodeWorkflowServiceHelper.deployProcess(new ProcessModel(6102L, "bb", "bb_bill", "{\"triggerMode\":\"time\"}"));
    }

    /** Clicks the button as the host's form plug-in sets it up: on the bill's record, its view the parent page. */
    private static Object click(String key, String operationType, String setting, String inputType) {
        NoCodeBizButton button = (NoCodeBizButton) view.getControl(key);
        button.setOperationType(operationType);
        // The same setting string is a process id for type "1" and an input form spec for every
        // other type.
        if ("1".equals(operationType)) {
            button.setTriggerProcess(setting);
        } else {
            button.setInputForm(setting);
        }
        button.setInputType(inputType);
        // Every click through this helper supplies the record and the parent page. The bb_4 case
        // bypasses the helper to show the refusal when the record id is missing.
        button.setPkId(view.getModel().getDataEntity().getPkValue());
        button.setParentPageId(view.getPageId());
        button.setOperationCaption(key);
        button.click();
        return last();
    }

    /** What the client received last: the message or the parameter of the form shown. */
    private static Object last() {
        List<List<Object>> calls = view.getClientViewProxy().getCalls();
        // Element 1 of a client call holds either the message text or the FormShowParameter of the
        // form being shown.
        return calls.get(calls.size() - 1).get(1);
    }

    @Test
    public void clickTriggersTheProcessForTheRecordOrAsATimer() {
        assertEquals("bb_1操作成功", click("bb_1", "1", "6101", "1"));
        assertEquals("bb_2操作成功", click("bb_2", "1", "6102", "1"));
        List<List<Object>> triggers = NoCodeWorkflowServiceHelper.getTriggers();
        // The business-operation process is recorded with the record id as the string "61". The
        // time process is recorded with a null record and the mode "timer".
        assertTrue(triggers.contains(Arrays.asList(6101L, "61", "bizOperate")));
        assertTrue(triggers.contains(Arrays.asList(6102L, null, "timer")));
    }

    @Test
    public void clickRefusesWithoutPermissionProcessOrRecord() {
        // Counted first, so the last assert can show that none of the refused clicks added a
        // trigger.
        int triggered = NoCodeWorkflowServiceHelper.getTriggers().size();
        // "p6101" is not a numeric id and gets the no-process message. 6199 is numeric but was
        // never deployed, so the failure message carries the button caption.
        assertEquals("未配置触发流程", click("bb_3", "1", "p6101", "1"));
        assertEquals("bb_3操作失败，流程已失效", click("bb_3", "1", "6199", "1"));
        ((NoCodeBizButton) view.getControl("bb_4")).setTriggerProcess("6101");
        ((NoCodeBizButton) view.getControl("bb_4")).click();
        // bb_4 was clicked without setPkId, so the button reports its record id as invalid instead
        // of triggering.
        assertEquals("getPkId invalid", last());
        // Hiding bb_9 from the current user's view permission for bb_bill makes its click refuse
        // with the insufficient-permission message.
        NoCodePermissionServiceHelper.hideFields(RequestContext.get().getCurrUserId(), "bb_bill", "view", Collections.singleton("bb_9"));
        assertEquals("权限不足", click("bb_9", "1", "6101", "1"));
        assertEquals(triggered, NoCodeWorkflowServiceHelper.getTriggers().size());
    }

    @Test
    public void clickOpensTheNestedFormToAddOrEdit() {
        // A bare form id with input type "1" opens bos_nocode_bill_nested in ADDNEW. The target
        // form is passed as the targetFormId custom parameter.
        FormShowParameter add = (FormShowParameter) click("bb_5", "2", "bb_bill", "1");
        assertEquals(Arrays.asList("bos_nocode_bill_nested", OperationStatus.ADDNEW, "录入", "bb_bill"),
                Arrays.asList(add.getFormId(), add.getStatus(), add.getCaption(), add.getCustomParam("targetFormId")));
        // A trailing "$" targets the bill itself. Its own id "61" is passed, with refresh and
        // refreshAll both true.
        Map<String, Object> self = ((FormShowParameter) click("bb_6", "2", "bb_bill$", "2")).getCustomParams();
        assertEquals(Arrays.asList("61", true, true), Arrays.asList(self.get("pkId"), self.get("refresh"), self.get("refreshAll")));
        // The spec "form.entity[field]" follows bb_ref to target record 62. It opens that record
        // in EDIT and names bb_ref as updateField.
        FormShowParameter edit = (FormShowParameter) click("bb_7", "2", "bb_bill.bb_target[bb_ref]", "2");
        assertEquals(Arrays.asList(OperationStatus.EDIT, "62", "bb_ref"),
                Arrays.asList(edit.getStatus(), edit.getCustomParam("pkId"), edit.getCustomParam("updateField")));
        ((NoCodeBizButton) view.getControl("bb_8")).setReplaceRecord(true);
        // With replaceRecord set and input type "1", the form opens with update true and the
        // parent bill passed as bb_bill and the Long 61L.
        Map<String, Object> replace = ((FormShowParameter) click("bb_8", "2", "bb_bill.bb_target[bb_ref]", "1")).getCustomParams();
        assertEquals(Arrays.asList(true, "bb_bill", 61L), Arrays.asList(replace.get("update"), replace.get("parentFormId"), replace.get("parentPkId")));
        // When the spec names bb_gone instead of bb_target, no editable record is found. The click
        // refuses until addWhileEmpty is set, and then it opens the form in ADDNEW with update
        // true.
        assertEquals("选择的录入的表单无可编辑记录", click("bb_8", "2", "bb_bill.bb_gone[bb_ref]", "2"));
        ((NoCodeBizButton) view.getControl("bb_8")).setAddWhileEmpty(true);
        FormShowParameter addNew = (FormShowParameter) click("bb_8", "2", "bb_bill.bb_gone[bb_ref]", "2");
        assertEquals(Arrays.asList(OperationStatus.ADDNEW, true), Arrays.asList(addNew.getStatus(), addNew.getCustomParam("update")));
    }
}
