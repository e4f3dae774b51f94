/*
 * Checks how NoCodeFormDesigner turns designer calls into listener events and client calls. Before
 * each test, a designer control is built from its layout element and added to a fresh view. It
 * gets one recording proxy for each of its four listener kinds. Each proxy appends the invoked
 * method name and its first argument to heard, so tests can assert both the order and the content
 * of events. Calls meant for the browser are read back from the view's client proxy, whose call
 * lists hold the control key, the method and the arguments.
 */
package kd.bos.nocode.ext.form.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import kd.bos.entity.devportal.AppMenuElement;
import kd.bos.form.control.DesignerBarListener;
import kd.bos.form.control.DesignerCallListener;
import kd.bos.form.control.events.DesignerBarAction;
import kd.bos.form.control.events.DesignerBarEvent;
import kd.bos.form.control.events.DesignerCallEvent;
import kd.bos.metadata.devportal.AppMetadata;
import kd.bos.mvc.form.FormView;
import kd.bos.nocode.ext.TestHost;
import kd.bos.nocode.ext.defvalue.NoCodeFilterConfigEvent;
import kd.bos.nocode.ext.defvalue.NoCodeFilterConfigListener;
import kd.bos.nocode.ext.defvalue.RuleListener;
import kd.bos.nocode.ext.metadata.form.control.NoCodeFormDesignerAp;
import kd.bos.servicehelper.devportal.AppMetaServiceHelper;

public class NoCodeFormDesignerTest {
    /** What the listeners heard: the method, then its first argument. */
    private final List<List<Object>> heard = new ArrayList<>();
    private final FormView view = new FormView();
    private NoCodeFormDesigner designer;

    @BeforeClass
    public static void loadModule() throws ClassNotFoundException {
        TestHost.load();
    }

    /** The designer as the host builds it from its layout, bound to a view, with a recording listener of each kind. */
    @Before
    public void openDesigner() {
        NoCodeFormDesignerAp ap = new NoCodeFormDesignerAp();
        ap.setKey("fd_designer");
        // The layout element's client description must carry the designer type before the runtime
        // control is built from it.
        assertEquals("nocodeformdesigner", ap.createControl().get("type"));
        designer = (NoCodeFormDesigner) ap.buildRuntimeControl();
        view.addControl(designer);
        designer.addBarListener(listener(DesignerBarListener.class));
        designer.addCallListener(listener(DesignerCallListener.class));
        designer.addFormDesignerListeners(listener(NoCodeFilterConfigListener.class));
        designer.addRuleListener(listener(RuleListener.class));
    }

    private <T> T listener(Class<T> type) {
        // One handler serves every interface. It records a null argument when a method is called
        // without arguments.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            heard.add(Arrays.asList(method.getName(), args == null ? null : args[0]));
            return null;
        }));
    }

    private Map<String, Object> barParam(int index) {
        // Only valid for indexes where a bar event was heard. A call or filter event there would
        // throw ClassCastException.
        return ((DesignerBarEvent) heard.get(index).get(1)).getParam();
    }

    @Test
    public void barEventsCarryTheBarItemKey() {
        designer.designerTypeChange("bill");
        designer.designerBarClickBefore("save");
        designer.designerBarClick("save", "fd_menu");
        designer.openLayoutList();
        // openLayoutList reaches listeners through designerBarClick, so two of the four names
        // match. designerBarClickBefore goes to beforeDesignerBarClick.
        assertEquals(Arrays.asList("designerTypeChange", "beforeDesignerBarClick", "designerBarClick", "designerBarClick"),
                heard.stream().map(call -> call.get(0)).collect(Collectors.toList()));
        // For a type change, the new designer type travels as the "key" parameter.
        assertEquals("bill", barParam(0).get("key"));
        // The before-click event has an empty metaMenuId and isBeforeClick true. The real click
        // carries the menu id and no isBeforeClick entry.
        assertEquals(Arrays.asList("save", "", true), Arrays.asList(barParam(1).get("barItemKey"), barParam(1).get("metaMenuId"),
                barParam(1).get("isBeforeClick")));
        assertEquals(Arrays.asList("save", "fd_menu", null), Arrays.asList(barParam(2).get("barItemKey"), barParam(2).get("metaMenuId"),
                barParam(2).get("isBeforeClick")));
        DesignerBarEvent layoutList = (DesignerBarEvent) heard.get(3).get(1);
        // The layout list event is told apart by its action id alone and has no parameter map.
        assertEquals(DesignerBarAction.OpenLayoutList, layoutList.getActionId());
        assertNull(layoutList.getParam());
    }

    @Test
    public void callsReachTheCallFilterAndRuleListeners() {
        designer.canSwitchFieldTypes(Collections.singletonList("fd_title"));
        designer.getTriggerProcess();
        // The combined id "fd_app,fd_form" stays whole as formId. realFormId is the part after the
        // comma, and "2" arrives as the sourceType parameter.
        designer.listtreeconfig("fd_app,fd_form", "2");
        designer.deleteFormRule("12");
        assertEquals(Arrays.asList("canSwitchFieldTypes", Collections.singletonList("fd_title")),
                Arrays.asList(((DesignerCallEvent) heard.get(0).get(1)).getActionId(), ((DesignerCallEvent) heard.get(0).get(1)).getParam()));
        assertEquals("getTriggerProcess", ((DesignerCallEvent) heard.get(1).get(1)).getActionId());
        NoCodeFilterConfigEvent tree = (NoCodeFilterConfigEvent) heard.get(2).get(1);
        assertEquals(Arrays.asList("listTreeConfig", "fd_app,fd_form", "fd_form", "2"),
                Arrays.asList(heard.get(2).get(0), tree.getFormId(), tree.getRealFormId(), tree.getParam().get("sourceType")));
        // The rule id string is handed to the rule listener parsed as the Long 12.
        assertEquals(Arrays.asList("deleteFormRule", 12L), heard.get(3));
        try {
            // A non-numeric id fails while being parsed, before any listener is called, so heard
            // still has the four earlier entries.
            designer.deleteFormRule("rule12");
            throw new AssertionError("a rule id that is no number is refused");
        } catch (NumberFormatException expected) {
            assertEquals(4, heard.size());
        }
    }

    @Test
    public void clientCallsGoToTheDesignerControl() {
        // The saved app has one menu whose form is the user form. queryTreeNodeChildren("fd_app")
        // lists it below.
        AppMetadata app = new AppMetadata();
        app.setId("fd_app");
        app.getAppMenus().add(new AppMenuElement());
        app.getAppMenus().get(0).setFormId(TestHost.USER_FORM_ID);
        AppMetaServiceHelper.save(app);
        designer.open("nocodebill", Collections.singletonMap("id", "fd_form"));
        designer.resetSideBar(new String[]{"fields", "outline"});
        designer.getDesensitizeValue(Collections.singletonMap("maskType", "3"), "13812345678");
        designer.queryTreeNodeChildren("fd_app");
        List<List<Object>> calls = view.getClientViewProxy().getCalls();
        // Each call holds the control key at index 1, the client method at 2 and its arguments at
        // 3. open puts true between the form type and the parameter map.
        assertEquals(Arrays.asList("fd_designer", "open", Arrays.asList("nocodebill", true, Collections.singletonMap("id", "fd_form"))),
                calls.get(0).subList(1, 4));
        assertEquals(Arrays.asList("resetSideBar", Arrays.asList("fields", "outline")), calls.get(1).subList(2, 4));
        // The value is masked with type "3" as in DataMaskFactory and sent under the client method
        // name "setDesensitizeVale", spelled exactly so.
        assertEquals(Arrays.asList("setDesensitizeVale", Collections.singletonList("138****5678")), calls.get(2).subList(2, 4));
        assertEquals("setTreeNodeChildren", calls.get(3).get(2));
        // The first child node's string form shows the user form id twice.
        assertEquals("[bos_user bos_user]", ((List<?>) calls.get(3).get(3)).get(0).toString());
    }
}
