/*
 * Checks values that workflow nodes and info objects derive from their own fields. These are the
 * target form ids, the multi result flag, a calc setting's update mode, trigger process display
 * names, the encoded form of MultiRefBillInfo and order-free participant equality. Two tests first
 * register data through OpenApiUtil and NoCodeWorkflowServiceHelper, which the node getters then
 * look up.
 */
package kd.bos.nocode.ext.metadata.wf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

import kd.bos.nocode.constant.WfConsts;
import kd.bos.nocode.ext.metadata.wf.info.CalcSettingItem;
import kd.bos.nocode.ext.metadata.wf.info.MultiRefBillInfo;
import kd.bos.nocode.ext.metadata.wf.info.ParticipantInfo;
import kd.bos.nocode.ext.metadata.wf.info.ParticipantItem;
import kd.bos.nocode.ext.metadata.wf.nodes.NoCodeWfNodeNewBill;
import kd.bos.nocode.ext.metadata.wf.nodes.NoCodeWfNodeQueryData;
import kd.bos.nocode.ext.metadata.wf.nodes.NoCodeWfNodeStart;
import kd.bos.nocode.ext.metadata.wf.nodes.automicro.OutParam;
import kd.bos.nocode.utils.OpenApiUtil;
import kd.bos.servicehelper.workflow.NoCodeWorkflowServiceHelper;
import kd.bos.workflow.api.model.ProcessModel;

public class NodeValuesTest {

    @Test
    public void targetFormOfStartAndQueryNodes() {
        NoCodeWfNodeStart start = new NoCodeWfNodeStart();
        // The WithoutAppId getters return the part after the comma, so app,order gives order.
        // After setFormId, getQueryFormId returns the form id rather than the query form id set
        // earlier.
        start.setQueryFormId("app,order");
        assertEquals("order", start.getEntityNumberWithoutAppId());
        start.setFormId("app,bill");
        assertEquals("app,bill", start.getQueryFormId());
        assertEquals("bill", start.getFormIdWithoutAppId());

        NoCodeWfNodeQueryData query = new NoCodeWfNodeQueryData();
        query.setFormId("app,bill");
        query.setRefBillFormId("app,customer");
        query.setApiId("api1");
        // Registers api1 with its form, so byapi mode can look it up.
        OpenApiUtil.registerApi("api1", "app,product");
        // Which form is returned depends on the query mode. The default mode uses the form id,
        // byapi uses the form registered for the api id, and byrefbill uses refBillFormId.
        assertEquals("app,bill", query.getTargetFormId());
        query.setQueryModel(WfConsts.QueryModeEnum.byapi);
        assertEquals("app,product", query.getTargetFormId());
        query.setQueryModel(WfConsts.QueryModeEnum.byrefbill);
        assertEquals("app,customer", query.getTargetFormId());
    }

    @Test
    public void multiResultAndAssignmentTarget() {
        NoCodeWfNodeNewBill newBill = new NoCodeWfNodeNewBill();
        assertFalse(newBill.isMulti());
        OutParam out = new OutParam();
        // An out param numbered querydataset is what turns isMulti on.
        out.setNumber("querydataset");
        newBill.getOutParams().add(out);
        assertTrue(newBill.isMulti());
        CalcSettingItem calc = new CalcSettingItem();
        // A calc setting is in update mode until an assignment is set, and $Assignment turns that
        // mode off.
        assertTrue(calc.isUpdateModel());
        calc.setAssignment("$Assignment");
        assertFalse(calc.isUpdateModel());
    }

    @Test
    public void triggerProcessDisplayNamesTheFormsProcesses() {
        NoCodeWorkflowServiceHelper.deployProcess(new ProcessModel(11L, "审批流", "leave", "{}"));
        NoCodeWorkflowServiceHelper.deployProcess(new ProcessModel(12L, "归档流", "leave", "{}"));
        NoCodeWfNodeNewBill newBill = new NoCodeWfNodeNewBill();
        // With form leave, ids 12 and 11 become their deployed names in the given order, and 99,
        // which has no process, is dropped. For another form or an empty form id, the raw id
        // string is returned.
        newBill.setTriggerProcess("12,11,99");
        assertEquals("归档流,审批流", newBill.getTriggerProcessDisp("leave"));
        assertEquals("12,11,99", newBill.getTriggerProcessDisp("other"));
        assertEquals("12,11,99", newBill.getTriggerProcessDisp(""));
    }

    @Test
    public void multiRefBillInfoEncodesAndDecodes() {
        String encoded = MultiRefBillInfo.encodeMultiRefBillInfo(new MultiRefBillInfo("bill", "name", "a,b"));
        // The encoding is disp('formId','propertyName','value'). The quotes keep a value that
        // contains a comma, such as a,b, in one piece when decoded.
        assertEquals("disp('bill','name','a,b')", encoded);
        MultiRefBillInfo decoded = MultiRefBillInfo.decodeMultiRefBillInfo(encoded);
        assertEquals(Arrays.asList("bill", "name", "a,b"), Arrays.asList(decoded.getFormId(), decoded.getPropertyName(), decoded.getValue()));
        assertTrue(MultiRefBillInfo.isInfo(encoded));
        // isInfo fails once any text comes before disp, and a blank string decodes to null.
        assertFalse(MultiRefBillInfo.isInfo("x " + encoded));
        assertNull(MultiRefBillInfo.decodeMultiRefBillInfo(" "));
    }

    @Test
    public void participantsAreEqualInAnyOrder() {
        ParticipantInfo first = new ParticipantInfo();
        ParticipantInfo second = new ParticipantInfo();
        // second holds the same two items in reverse order. Equality and hash code are expected to
        // ignore the order but not the number of items, and the list itself keeps insertion order.
        first.getSourceData().addAll(Arrays.asList(item("person", "1"), item("role", "2")));
        second.getSourceData().addAll(Arrays.asList(item("role", "2"), item("person", "1")));
        assertEquals(first, second);
        assertEquals(first.hashCode(), second.hashCode());
        assertEquals("person", first.getSourceData().get(0).getType());
        second.getSourceData().add(item("person", "3"));
        assertFalse(first.equals(second));
    }

    /**
     * Builds a participant with only a type and an id set.
     */
    private static ParticipantItem item(String type, String id) {
        ParticipantItem item = new ParticipantItem();
        item.setType(type);
        item.setId(id);
        return item;
    }
}
