/*
 * Tests NoCodeRefBillTableGrid, the entry grid that lists the records a head reference field
 * points to. defineBills registers the bill rg_target, saves three companies and an attachment,
 * and lays out rg_bill. In rg_bill, each of three head fields feeds one reference table with a
 * text column, and rg_t1 also has an attachment column. Each test opens bill 70 afresh, sets a
 * head field, then binds or edits a grid. It inspects the entry rows, the head value, the client
 * calls and the rule events raised. Appending and deleting rows is checked to keep the head
 * field's value in step with the rows.
 */
package kd.bos.nocode.ext.form.control;

import static kd.bos.nocode.ext.TestHost.add;
import static kd.bos.nocode.ext.TestHost.layout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import kd.bos.bill.OperationStatus;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.rule.RuleContainer;
import kd.bos.form.BindingContext;
import kd.bos.form.FormMetadataCache;
import kd.bos.metadata.entity.EntityMetadata;
import kd.bos.metadata.form.FormMetadata;
import kd.bos.mvc.form.FormRuleContainer;
import kd.bos.mvc.form.FormView;
import kd.bos.nocode.ext.TestHost;
import kd.bos.nocode.ext.form.field.NoCodeMulRefBillEdit;
import kd.bos.nocode.ext.metadata.entity.NoCodeRefBillTable;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeAttachmentUploadField;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeMulRefBillField;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeRefBillField;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeTextField;
import kd.bos.nocode.ext.metadata.form.control.NoCodeEntryAp;
import kd.bos.nocode.ext.metadata.form.control.NoCodeFieldAp;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;

@SuppressWarnings("unchecked")
public class NoCodeRefBillTableGridTest {
    /**
     * Built once for the class. Each test opens a new view on it, so model data does not carry
     * between tests.
     */
    private static FormMetadata form;
    private FormView view;

    /**
     * The no-code bill rg_target (records 71 Acme with an attachment, 72 Globex, 73 Initech), and rg_bill whose head
     * fields rg_one (single), rg_many (multiple) and rg_user (the user form) feed the reference tables rg_t1 to rg_t3.
     */
    @BeforeClass
    public static void defineBills() throws ClassNotFoundException {
        TestHost.load();
        EntityMetadata target = TestHost.newBill("rg_target");
        add(target, "name", new NoCodeTextField());
        add(target, "files", new NoCodeAttachmentUploadField());
        // Registering the built type lets newDynamicObject and loadSingle work with rg_target
        // below.
        EntityMetadataCache.register("rg_target", target.buildDataEntityType());
        DynamicObject formMeta = new DynamicObject(TestHost.type("bos_formmeta", "id", "modelType"));
        formMeta.set("id", "rg_target");
        formMeta.set("modelType", "NoCodeModel");
        DynamicObject file = BusinessDataServiceHelper.newDynamicObject("bd_attachment");
        file.set("id", 7101L);
        SaveServiceHelper.save(new DynamicObject[]{formMeta, file});
        // Each company is saved on its own with a Long id. The tests load them by these ids and
        // expect the names at row index 4.
        for (Object[] row : new Object[][]{{71L, "Acme"}, {72L, "Globex"}, {73L, "Initech"}}) {
            DynamicObject company = BusinessDataServiceHelper.newDynamicObject("rg_target");
            company.set("id", row[0]);
            company.set("name", row[1]);
            SaveServiceHelper.save(new DynamicObject[]{company});
        }
        // Only company 71 gets the attachment. The copy test binds 71 and expects one file in
        // files_1.
        BusinessDataServiceHelper.loadSingle(71L, "rg_target").getDynamicObjectCollection("files").addNew().set("fbasedataid", file);

        form = TestHost.newForm("rg_bill");
        NoCodeMulRefBillField many = new NoCodeMulRefBillField();
        many.setMulti(2);
        many.setBillEntityIdEx("rg_target");
        // Each row lists the head field key, the table key, the form the head refers to, and the
        // table's text column key.
        for (String[] table : new String[][]{{"rg_one", "rg_t1", "rg_target", "name_1"}, {"rg_many", "rg_t2", "rg_target", "name_2"},
                {"rg_user", "rg_t3", TestHost.USER_FORM_ID, "gender_3"}}) {
            NoCodeRefBillField one = new NoCodeRefBillField();
            one.setBillEntityIdEx(table[2]);
            // Only rg_many uses the multiple reference field. The other two use a single reference
            // field for their own form.
            layout(form, new NoCodeFieldAp(), table[0], "rg_many".equals(table[0]) ? many : one);
            NoCodeRefBillTable entry = add(form.getEntityMetadata(), table[1], new NoCodeRefBillTable());
            entry.setRefBillKey(table[0]);
            // For rg_user, the table's entity id is "bos_user" rather than the head field's form
            // id.
            entry.setBillEntityIdEx("rg_user".equals(table[0]) ? "bos_user" : table[2]);
            layout(form, new NoCodeEntryAp(), table[1], form.getRootAp().getId()).setEntry(entry);
            // The text column is placed inside the table, since its last argument is the table
            // key.
            layout(form, new NoCodeFieldAp(), table[3], new NoCodeTextField(), table[1]);
        }
        // Only rg_t1 has an attachment column, which is why its rows carry one more element than
        // rg_t3's.
        layout(form, new NoCodeFieldAp(), "files_1", new NoCodeAttachmentUploadField(), "rg_t1");
    }

    @Before
    public void openBill() {
        view = TestHost.open(form, 70L, OperationStatus.EDIT);
    }

    /** Sets the head field and binds the grid's data. */
    private NoCodeRefBillTableGrid bind(String key, String head, Object value) {
        view.getModel().setValue(head, value);
        NoCodeRefBillTableGrid grid = (NoCodeRefBillTableGrid) view.getControl(key);
        // Binds against row 0 of the bill's data entity, which makes the grid push its rows to the
        // client.
        grid.bindData(new BindingContext(view.getModel().getDataEntity(), 0));
        return grid;
    }

    /** The row the client received last for the grid. */
    private List<Object> boundRow(int index) {
        List<List<Object>> calls = view.getClientViewProxy().getCalls();
        // Element 3 of the last client call holds a list whose first element is the list of rows,
        // so index picks one row.
        return ((List<List<Object>>) ((List<Object>) calls.get(calls.size() - 1).get(3)).get(0)).get(index);
    }

    private List<Object> ids(String entry) {
        return view.getModel().getEntryEntity(entry).stream().map(DynamicObject::getPkValue).collect(Collectors.toList());
    }

    @Test
    public void bindDataLoadsTheRowsOfTheHeadReference() {
        bind("rg_t1", "rg_one", BusinessDataServiceHelper.loadSingle(71L, "rg_target"));
        // A bound row begins 0, 1, the record id as the string "71", null and the name. Element 9
        // holds the row state map.
        assertEquals(Arrays.asList(0, 1, "71", null, "Acme"), boundRow(0).subList(0, 5));
        assertEquals(Collections.singletonMap("canEditRow", true), boundRow(0).get(9));
        // A multiple head value given as "72,73" loads the rows with Long ids in that order.
        bind("rg_t2", "rg_many", "72,73");
        assertEquals(Arrays.asList(72L, 73L), ids("rg_t2"));
        assertEquals("Initech", boundRow(1).get(4));
    }

    @Test
    public void appendedAndDeletedRowsKeepTheHeadFieldInStep() {
        // A row with id 0 is already in the entry. The appended rows go before it, giving 71, 73,
        // 0.
        view.getModel().getEntryEntity("rg_t2").addNew().set("id", 0L);
        NoCodeRefBillTableGrid grid = (NoCodeRefBillTableGrid) view.getControl("rg_t2");
        grid.appendTableRows(Collections.singletonMap("rows", Arrays.asList("71", "73")));
        assertEquals(Arrays.asList(71L, 73L, 0L), ids("rg_t2"));
        // The head value is rebuilt from the appended ids only. The id-0 row adds nothing to
        // "71,73".
        assertEquals("71,73", view.getModel().getValue("rg_many"));
        // Registers "rg_delete" as a deleteentry operation on rg_t2, so itemClick deletes a row.
        // Afterwards the head keeps only 73.
        FormMetadataCache.putFormOperation("rg_bill", "rg_delete", "deleteentry", Collections.singletonMap("entryId", "rg_t2"));
        grid.itemClick("click", "rg_delete");
        assertEquals("73", view.getModel().getValue("rg_many"));
        NoCodeRefBillTableGrid one = (NoCodeRefBillTableGrid) view.getControl("rg_t1");
        // For the single reference table, appending 72 replaces the head value with loaded record
        // 72. A rebind then shows Globex.
        one.appendTableRows(Collections.singletonMap("rows", Collections.singletonList("72")));
        assertEquals(72L, ((DynamicObject) view.getModel().getValue("rg_one")).getPkValue());
        one.bindData(new BindingContext(view.getModel().getDataEntity(), 0));
        assertEquals(Arrays.asList("72", "Globex"), Arrays.asList(boundRow(0).get(2), boundRow(0).get(4)));
        List<List<Object>> raised = ((FormRuleContainer) view.getService(RuleContainer.class)).getRaised();
        // Rule events raised so far in order: raise, itemAdded, then raise again.
        assertEquals(Arrays.asList("raise", "itemAdded", "raise"), raised.stream().map(event -> event.get(0)).collect(Collectors.toList()));
    }

    @Test
    public void gridOfAStandardBillIsReadOnlyAndHidesItsButtonsWhenNotEditable() {
        DynamicObject user = BusinessDataServiceHelper.loadSingle(RequestContext.get().getCurrUserId(), "bos_user");
        user.set("gender", "2");
        NoCodeRefBillTableGrid grid = (NoCodeRefBillTableGrid) view.getControl("rg_t3");
        // With grid status "2", the first client call sets the grid read-only. The next two carry
        // the newEntry and selectEntry button keys.
        grid.setGridStatus("2");
        grid.getCustomProperties().put("newEntry", "rg_new");
        grid.getCustomProperties().put("selectEntry", "rg_select");
        bind("rg_t3", "rg_user", user);
        List<List<Object>> calls = view.getClientViewProxy().getCalls();
        assertEquals(Arrays.asList("setGridState", Collections.singletonList(Collections.singletonMap("readonly", true))), calls.get(0).subList(2, 4));
        assertEquals(Arrays.asList("rg_new", "rg_select"), calls.subList(1, 3).stream()
                .map(call -> ((List<Map<String, Object>>) call.get(2)).get(0).get("k")).collect(Collectors.toList()));
        // Gender "2" is shown as its text. The row state map, here at index 8 instead of 9 as in
        // rg_t1, has canEditRow false.
        assertEquals(Arrays.asList("女", Collections.singletonMap("canEditRow", false)), Arrays.asList(boundRow(0).get(4), boundRow(0).get(8)));
        // With this page cache entry for the table set to "true", rebinding sends addAction twice.
        // The entry is removed afterwards.
        view.getPageCache().put("nocode_table_formrule" + "rg_t3", "true");
        bind("rg_t3", "rg_user", user);
        assertEquals(2, view.getClientViewProxy().getCalls().stream().filter(call -> "addAction".equals(call.get(0))).count());
        assertNull(view.getPageCache().get("nocode_table_formrule" + "rg_t3"));
    }

    @Test
    public void copyOfAnInnerTableCopiesItsAttachmentsAndClearsTheHeadField() {
        // Opening as a copy with source form "1" makes binding produce rows without ids and clear
        // the head field.
        view.getFormShowParameter().setCustomParam("iscopy", true);
        ((NoCodeRefBillTableGrid) view.getControl("rg_t1")).setSourceForm("1");
        bind("rg_t1", "rg_one", BusinessDataServiceHelper.loadSingle(71L, "rg_target"));
        DynamicObject row = view.getModel().getEntryEntity("rg_t1").get(0);
        assertEquals(Arrays.asList(null, null), Arrays.asList(row.getPkValue(), view.getModel().getValue("rg_one")));
        DynamicObject copy = ((DynamicObjectCollection) row.get("files_1")).get(0).getDynamicObject("fbasedataid");
        // The copied row's attachment is a new bd_attachment with its own id. loadSingle returns
        // an equal object, so the copy was saved.
        assertNotEquals(7101L, copy.getPkValue());
        assertEquals(copy, BusinessDataServiceHelper.loadSingle(copy.getPkValue(), "bd_attachment"));
    }

    @Test
    public void listCallsHandOnToTheMultipleReferenceEdit() {
        List<Object> asked = new ArrayList<>();
        // Records the arguments the grid hands on and returns a mutable map, so the grid can add
        // its own "r" entry before sending.
        NoCodeMulRefBillEdit edit = new NoCodeMulRefBillEdit() {
            @Override
            public Map<String, Object> getTableConfig(List<Object> args) {
                asked.addAll(args);
                return new HashMap<>(Collections.singletonMap("columns", "name"));
            }
        };
        edit.setKey("rg_many");
        view.addControl(edit);
        ((NoCodeRefBillTableGrid) view.getControl("rg_t2")).getListConfig(Collections.singletonList("rg_page"));
        List<Object> call = view.getClientViewProxy().getCalls().get(0);
        Map<String, Object> config = (Map<String, Object>) ((List<Object>) call.get(3)).get(0);
        // The grid forwards its arguments to the edit keyed rg_many, sets "r" to -1, and sends
        // setListConfig under its own key rg_t2.
        assertEquals(Arrays.asList("rg_page", "rg_t2", "setListConfig", "name", -1),
                Arrays.asList(asked.get(0), call.get(1), call.get(2), config.get("columns"), config.get("r")));
    }
}
