/*
 * Drives a no-code workflow designer control as the client would and checks where each call ends
 * up. Before each test a designer is built from its designer-side definition and bound to a
 * FormView. One Recorder is registered as its designer, sync and property-button listener, and it
 * writes every callback into received, so the tests compare that list with what they expect.
 * Messages the designer sends to the client are read back from the view's client proxy. The later
 * tests cover opening and posting back a design, and how testApi builds an API node or reports bad
 * input.
 */
package kd.bos.nocode.ext.wf.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import kd.bos.form.control.events.PropertyEvent;
import kd.bos.form.control.events.PropertyListener;
import kd.bos.mvc.form.FormView;
import kd.bos.nocode.ext.metadata.wf.control.NoCodeWfDesignerAp;
import kd.bos.nocode.ext.metadata.wf.nodes.NoCodeWfNodeApiInvoke;
import kd.bos.nocode.ext.wf.control.events.WfDesignerApproverEvent;
import kd.bos.nocode.ext.wf.control.events.WfDesignerBarEvent;
import kd.bos.nocode.ext.wf.control.events.WfDesignerCommonEvent;
import kd.bos.nocode.ext.wf.control.events.WfDesignerMetaSyncEvent;

public class NoCodeWfDesignerTest {

    /**
     * Fresh for each test, as JUnit 4 makes a new instance per test method; holds strings, or the
     * node itself for testApi.
     */
    private final List<Object> received = new ArrayList<>();
    /**
     * The designer's calls to the client are recorded on this view's client proxy, where the tests
     * assert them.
     */
    private final FormView view = new FormView();
    private NoCodeWfDesigner designer;

    /**
     * One object answers all three listener interfaces, so every callback lands in the same
     * ordered list.
     */
    private class Recorder implements NoCodeWfDesignerListener, WfDesignerSyncListener, PropertyListener {
        public void click(PropertyEvent e) { received.add(e.getItemId() + "/" + e.getPropertyName()); }
        public void designerBarClick(WfDesignerBarEvent e) { received.add(e.getBarItemKey() + e.getParam()); }
        public void query(WfDesignerCommonEvent arg) { common("query", arg); }
        public void listconfig(WfDesignerCommonEvent arg) { common("listconfig", arg); }
        public void listTreeConfig(WfDesignerCommonEvent arg) { common("listTreeConfig", arg); }
        public void getFilterItemLook(WfDesignerCommonEvent arg) { common("getFilterItemLook", arg); }
        public void getTriggerProcess(WfDesignerCommonEvent arg) { common("getTriggerProcess", arg); }
        public void addNewRef(WfDesignerCommonEvent arg) { common("addNewRef", arg); }
        public void participantMenu(String targetNodeId) { received.add("participantMenu " + targetNodeId); }
        public void queryParticipantData(WfDesignerApproverEvent arg) {
            received.add("queryParticipantData " + arg.getFormNumber() + " " + arg.getType() + " " + arg.getMenuId() + " " + arg.getParam());
        }
        public void getNoCodeIpList() { received.add("getNoCodeIpList"); }
        /**
         * Keeps the node object rather than text so a test can read its fields.
         */
        public void testApi(NoCodeWfNodeApiInvoke node) { received.add(node); }
        public void sync(WfDesignerMetaSyncEvent e) { received.add("sync " + e.getNodeIds() + " " + e.getParam() + " " + e.isInit()); }

        /**
         * Records the form id as given, the real form id the designer derived from it, and the
         * parameter.
         */
        private void common(String method, WfDesignerCommonEvent arg) {
            received.add(method + " " + arg.getFormId() + " " + arg.getRealFormId() + " " + arg.getParam());
        }
    }

    @Before
    public void bindDesigner() {
        NoCodeWfDesignerAp ap = new NoCodeWfDesignerAp();
        ap.setKey("wf");
        // The designer-side definition reports the client control type "nocodewfdesigner".
        assertEquals("nocodewfdesigner", ap.createControl().get("type"));
        designer = ap.buildRuntimeControl();
        // The designer sends its client calls through this view.
        designer.setView(view);
        Recorder recorder = new Recorder();
        designer.addWfDesignerListeners(recorder);
        designer.addSyncListener(recorder);
        designer.addPropertyButtonClickListener(recorder);
    }

    @Test
    public void clientCallsReachTheListeners() {
        Map<String, Object> param = Collections.singletonMap("k", "v");
        // The recorded text keeps only the item id and the property name; "Node" and the map are
        // not part of it, giving "node1/participant".
        designer.click("node1", "Node", "participant", param);
        // Without a parameter the event's param is an empty map ("save{}"); with one, "42" arrives
        // as pkid ("publish{pkid=42}").
        designer.designerBarClick("save");
        designer.designerBarClick("publish", "42");
        // For "app,bill" the real form id is the part after the comma, "bill", and the param is
        // null because none is passed.
        designer.getTriggerProcess("app,bill");
        designer.addNewRef("app,bill");
        designer.listconfig("app,bill");
        // A form id with no comma, such as "bill", is its own real form id.
        designer.listtreeconfig("bill");
        designer.query("app,bill", param);
        designer.getFilterItemLook("app,bill", param);
        // approverMenu and queryApproverData reach the listener's participantMenu and
        // queryParticipantData with the same arguments.
        designer.approverMenu("node1");
        designer.queryApproverData("bill", "role", "m1", param);
        designer.getNoCodeIpList();
        // The recorded text shows the node ids [node1], an empty param map where null was passed,
        // and isInit false.
        designer.sync(Arrays.asList("node1"), Arrays.asList("Node"), Arrays.asList("name"), null);
        assertEquals(Arrays.asList("node1/participant", "save{}", "publish{pkid=42}",
                "getTriggerProcess app,bill bill null", "addNewRef app,bill bill null", "listconfig app,bill bill null",
                "listTreeConfig bill bill null", "query app,bill bill {k=v}", "getFilterItemLook app,bill bill {k=v}",
                "participantMenu node1", "queryParticipantData bill role m1 {k=v}", "getNoCodeIpList", "sync [node1] {} false"),
                received);
    }

    @Test
    public void openSendsTheDesignAndPostBackKeepsTheContent() {
        Map<String, Object> doc = Collections.singletonMap("id", "p1");
        designer.open(doc);
        // open sends one client call: invokeControlMethod on control "wf", method "open", with the
        // design as its only argument.
        assertEquals(Arrays.asList("invokeControlMethod", "wf", "open", Arrays.asList(doc)), view.getClientViewProxy().getCalls().get(0));
        // postBack stores what it gets as the content, and a later null post-back clears it.
        designer.postBack(doc);
        assertEquals(doc, designer.getContent());
        designer.postBack(null);
        assertNull(designer.getContent());
    }

    @Test
    public void testApiReplacesPlaceholdersAndHandsOnTheNode() {
        Map<String, Object> param = new HashMap<>();
        param.put("name", "call ${host}");
        param.put("apiMode", "auth");
        param.put("authMode", "oauth2");
        // The testApi value is JSON mapping the placeholder ${host} to say "hi", with its quotes
        // escaped; the designer replaces the placeholder in name, so "call ${host}" becomes call
        // say "hi".
        param.put("testApi", "{\"${host}\":\"say \\\"hi\\\"\"}");
        designer.testApi(param);
        NoCodeWfNodeApiInvoke node = (NoCodeWfNodeApiInvoke) received.get(0);
        assertEquals("call say \"hi\"", node.getName());
        // Other parameters, such as authMode, are carried onto the node as given.
        assertEquals("oauth2", node.getAuthMode());
        // A good input sends nothing to the client.
        assertTrue(view.getClientViewProxy().getCalls().isEmpty());
    }

    @Test
    public void testApiWithBadInputNotifiesTheUser() {
        Map<String, Object> param = new HashMap<>();
        param.put("testApi", "not json");
        designer.testApi(param);
        designer.testApi(null);
        // Text that is not JSON and a null map each stop before any listener is called.
        assertTrue(received.isEmpty());
        List<List<Object>> calls = view.getClientViewProxy().getCalls();
        // Each bad input gives one client call: an error notification whose message, the call's
        // second element, begins with "testApi method param error: ".
        assertEquals(2, calls.size());
        assertEquals("showErrorNotification", calls.get(0).get(0));
        assertTrue(calls.get(1).get(1).toString().startsWith("testApi method param error: "));
    }
}
