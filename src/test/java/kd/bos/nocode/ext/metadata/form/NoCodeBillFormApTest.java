/*
 * Builds a small bill form through TestHost, turns its root layout into runtime metadata and
 * inspects the client map of the root. The test expects a nocodebill root with a single gridpanel
 * child that holds the group container and the advanced container in layout order. The biz button
 * bar and its button are expected to stay out of that tree while still building their own
 * controls. A second test parses the designer setting strings of NoCodeBillFormAp as JSON.
 */
package kd.bos.nocode.ext.metadata.form;

import static kd.bos.nocode.ext.TestHost.layout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.BeforeClass;
import org.junit.Test;

import com.alibaba.fastjson.JSON;

import kd.bos.metadata.form.FormMetadata;
import kd.bos.metadata.form.RuntimeFormMeta;
import kd.bos.nocode.ext.TestHost;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeTextField;
import kd.bos.nocode.ext.metadata.form.container.BizBtnFlexPanelAp;
import kd.bos.nocode.ext.metadata.form.container.NoCodeAdvConAp;
import kd.bos.nocode.ext.metadata.form.container.NoCodeAdvConBarItemAp;
import kd.bos.nocode.ext.metadata.form.container.NoCodeGroupContainerAp;
import kd.bos.nocode.ext.metadata.form.control.NoCodeBizButtonAp;
import kd.bos.nocode.ext.metadata.form.control.NoCodeTextFieldAp;

@SuppressWarnings("unchecked")
public class NoCodeBillFormApTest {
    /**
     * Loads the module once for the class, before any layout here is built.
     */
    @BeforeClass
    public static void loadModule() throws ClassNotFoundException {
        TestHost.load();
    }

    /**
     * Returns the child list stored under items; each child is read as a map of client properties.
     */
    private static List<Map<String, Object>> items(Map<String, Object> control) {
        return (List<Map<String, Object>>) control.get("items");
    }

    @Test
    public void billFormPutsItsLayoutsInOneGridPanelWithoutTheBizButtons() {
        FormMetadata form = TestHost.newForm("lf_bill");
        String root = form.getRootAp().getId();
        // The bar and the top-level button sit under the root, yet neither is expected in the
        // runtime grid. lf_ok is a child of the bar, not of the root.
        layout(form, new BizBtnFlexPanelAp(), "lf_bar", root);
        layout(form, new NoCodeBizButtonAp(), "lf_ok", "lf_bar");
        layout(form, new NoCodeBizButtonAp(), "lf_top", root);
        layout(form, new NoCodeGroupContainerAp(), "lf_group", root);
        // The text field layout is created with its field and only then moved under the group, so
        // its parent comes from setParentId.
        layout(form, new NoCodeTextFieldAp(), "title", new NoCodeTextField()).setParentId("lf_group");
        // tableId set as a custom property is expected to reappear as a top-level tableId key on
        // the advanced container's client map.
        layout(form, new NoCodeAdvConAp(), "lf_adv", root).getCustomProperties().put("tableId", "items");
        // A blank button type is expected to leave no btnType key on the bar item.
        layout(form, new NoCodeAdvConBarItemAp(), "lf_add", "lf_adv").setBtnType(" ");
        List<RuntimeFormMeta> metas = new ArrayList<>();
        // buildRuntimeMeta fills metas, and the first entry is read as the root form's metadata.
        form.getRootAp().buildRuntimeMeta(metas, "1");

        Map<String, Object> client = metas.get(0).getData();
        assertEquals("nocodebill", client.get("type"));
        Map<String, Object> grid = items(client).get(0);
        assertEquals(1, items(client).size());
        assertEquals(Arrays.asList("gridpanel", 2, "单据", "#F2F9FF"),
                Arrays.asList(grid.get("type"), grid.get("columnSpan"), grid.get("caption").toString(), grid.get("bc")));
        assertEquals(Arrays.asList("lf_group", "lf_adv"), items(grid).stream().map(i -> i.get("key")).collect(Collectors.toList()));
        Map<String, Object> group = items(grid).get(0);
        // Column span differs by child: 4 for the group, against 1 for the advanced container
        // below. The group also carries Visibility all and Collapse true, while the advanced
        // container has no Visibility key.
        assertEquals(Arrays.asList("groupcontainer", 4, "all", true),
                Arrays.asList(group.get("type"), group.get("columnSpan"), group.get("Visibility"), group.get("Collapse")));
        assertEquals("text", items(group).get(0).get("type"));
        // The text control is flattened into the group's items and keeps no nested item key.
        assertFalse(items(group).get(0).containsKey("item"));
        Map<String, Object> adv = items(grid).get(1);
        assertEquals(Arrays.asList(1, "items", false), Arrays.asList(adv.get("columnSpan"), adv.get("tableId"), adv.containsKey("Visibility")));
        assertFalse(items(adv).get(0).containsKey("btnType"));
        // Index 1 holds the bar because the layouts are added in order after the root. The cast
        // fails if that order changes.
        BizBtnFlexPanelAp bar = (BizBtnFlexPanelAp) form.getItems().get(1);
        assertEquals("bizBtnFlexPanel", bar.createControl().get("type"));
        assertEquals("bizButton", items(bar.createControl()).get(0).get("type"));
    }

    /** The designer settings go to the client as they are, so each default must be one JSON object. */
    @Test
    public void defaultSettingsAreJson() {
        NoCodeBillFormAp ap = new NoCodeBillFormAp();
        // The setting parses to an object with the keys Categories and Property. The system
        // setting turns System_CategoryBillNo off, and billNoRandomNum in the bill number setting
        // is 4.
        assertEquals(Arrays.asList("Categories", "Property"), new ArrayList<>(JSON.parseObject(ap.getSetting()).keySet()));
        assertEquals(false, JSON.parseObject(ap.getSysSetting()).get("System_CategoryBillNo"));
        assertEquals(4, JSON.parseObject(ap.getBillNoSetting()).get("billNoRandomNum"));
    }
}
