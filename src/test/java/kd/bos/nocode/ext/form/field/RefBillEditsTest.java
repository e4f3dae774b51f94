/*
 * Exercises the single and multiple reference edits of a no-code bill against an in-memory host.
 * defineBills builds the referenced bill, its records, permissions and the rb_deal form once, and
 * openBill opens record 90 of that form afresh before each test. Each test calls an edit method
 * with the positional argument list a client would send. It then reads either what went back
 * through the view's client proxy, whose recorded calls call() indexes from the newest, or the
 * model value the method set. The assertions thus fix both the reply shapes and the filtering by
 * scope, data permission, hidden fields and associations.
 */
package kd.bos.nocode.ext.form.field;

import static kd.bos.nocode.ext.TestHost.add;
import static kd.bos.nocode.ext.TestHost.layout;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.exception.KDBizException;
import kd.bos.form.BindingContext;
import kd.bos.form.FormShowParameter;
import kd.bos.metadata.entity.EntityMetadata;
import kd.bos.metadata.form.FormMetadata;
import kd.bos.mvc.form.FormView;
import kd.bos.nocode.ext.TestHost;
import kd.bos.nocode.ext.metadata.entity.NoCodeEntryEntity;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeDataRangeField;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeMulRefBillField;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeRefBillField;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeTextField;
import kd.bos.nocode.ext.metadata.form.control.NoCodeFieldAp;
import kd.bos.nocode.ext.metadata.wf.info.FilterItem;
import kd.bos.nocode.ext.property.NoCodeMulRefBillProp;
import kd.bos.nocode.ext.property.NoCodeRefBillProp;
import kd.bos.nocode.servicehelper.AssociationServiceHelper;
import kd.bos.nocode.utils.FormMetaUtil;
import kd.bos.nocode.utils.FuncPermItemEnum;
import kd.bos.nocode.utils.NoCodePermHelper;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.bos.servicehelper.permission.nocode.NoCodePermissionServiceHelper;

/**
 * Recorded client calls and reply payloads are untyped lists and maps, so the helpers and
 * assertions cast them freely.
 */
@SuppressWarnings("unchecked")
public class RefBillEditsTest {
    /**
     * Built once in defineBills and shared by every test; only the view over it is renewed per
     * test.
     */
    private static FormMetadata form;
    /**
     * Replaced in openBill before each test, so recorded client calls and model values never carry
     * over between tests.
     */
    private FormView view;

    /**
     * The no-code bill rb_client of app rbapp: 91 Acme, 93 Initech (taken by deal 89 through the back reference "deal")
     * and 94 Hidden (out of the user's data) in Shanghai, 92 Globex in Beijing; its "city" hidden from the user. The
     * bill rb_deal refers to it through rb_one (single) and rb_many (1 to 2, scoped to the cities holding rb_city), to
     * the bill rb_locked (every function denied) through rb_lock, to the users through rb_user, to the orgs through rb_org.
     */
    @BeforeClass
    public static void defineBills() throws ClassNotFoundException {
        TestHost.load();
        EntityMetadata client = TestHost.newBill("rb_client");
        add(client, "name", new NoCodeTextField());
        add(client, "city", new NoCodeTextField());
        // Back reference from a client to a deal; the association registered below ties it to
        // rb_many, which is why client 93, holding deal 89, shows up disabled in rb_many lists.
        add(client, "deal", new NoCodeRefBillField()).setBillEntityIdEx("rb_deal");
        add(client, "contacts", new NoCodeEntryEntity());
        add(client, "person", new NoCodeTextField()).setParentId("contacts");
        // Registering the built runtime type lets BusinessDataServiceHelper create and load
        // rb_client records further down.
        EntityMetadataCache.register("rb_client", client.buildDataEntityType());
        EntityMetadataCache.register("rb_locked", TestHost.newBill("rb_locked").buildDataEntityType());
        EntityMetadataCache.register("bos_adminorg", TestHost.type("bos_adminorg", "id", "name", "number", "parent"));
        // The nocode cloud and the rbapp app belonging to it; both target forms are then saved as
        // NoCodeModel metadata and registered under rbapp.
        DynamicObject cloud = new DynamicObject(TestHost.type("bos_devportal_bizcloud", "id", "number"));
        cloud.set("number", "nocode");
        DynamicObject app = new DynamicObject(TestHost.type("bos_devportal_bizapp", "id", "bizcloud"));
        app.set("id", "rbapp");
        app.set("bizcloud", cloud);
        SaveServiceHelper.save(new DynamicObject[]{app});
        for (String target : new String[]{"rb_client", "rb_locked"}) {
            DynamicObject formMeta = new DynamicObject(TestHost.type("bos_formmeta", "id", "modelType"));
            formMeta.set("id", target);
            formMeta.set("modelType", "NoCodeModel");
            SaveServiceHelper.save(new DynamicObject[]{formMeta});
            FormMetaUtil.registerForm(target, "rbapp");
        }
        // Deal 89 carries only an id; it is the deal that takes client 93.
        DynamicObject deal = new DynamicObject(TestHost.type("rb_deal", "id"));
        deal.set("id", 89L);
        // Each row is id, name, city, deal: three clients in Shanghai and one in Beijing, with
        // only 93 tied to a deal.
        for (Object[] row : new Object[][]{{91L, "Acme", "Shanghai", null}, {92L, "Globex", "Beijing", null},
                {93L, "Initech", "Shanghai", deal}, {94L, "Hidden", "Shanghai", null}}) {
            DynamicObject record = BusinessDataServiceHelper.newDynamicObject("rb_client");
            record.set("id", row[0]);
            record.set("name", row[1]);
            record.set("city", row[2]);
            record.set("deal", row[3]);
            SaveServiceHelper.save(new DynamicObject[]{record});
        }
        // Two contact rows on client 91, which queryAndEntryRowsOfTheReferencedBill reads back
        // through getEntryData.
        BusinessDataServiceHelper.loadSingle(91L, "rb_client").getDynamicObjectCollection("contacts").addNew().set("person", "Li");
        BusinessDataServiceHelper.loadSingle(91L, "rb_client").getDynamicObjectCollection("contacts").addNew().set("person", "Wang");
        // Org 12 has org 11 as its parent, so showing 12 can report both its own name and its
        // parent's.
        for (Object[] row : new Object[][]{{11L, "总部", "01", null}, {12L, "销售部", "0101", 11L}}) {
            DynamicObject org = BusinessDataServiceHelper.newDynamicObject("bos_adminorg");
            org.set("id", row[0]);
            org.set("name", new LocaleString((String) row[1]));
            org.set("number", row[2]);
            org.set("parent", row[3]);
            SaveServiceHelper.save(new DynamicObject[]{org});
        }
        // Keeps record 94 out of the user's data; pages, postBack results and permitted values
        // below rely on 94 disappearing.
        NoCodePermHelper.addDataPermFilter("rb_client", new QFilter("id", "!=", 94L));
        // Hides city from the current user for viewing, which is why rb_many rows and selected
        // values below carry no city or an empty one.
        NoCodePermissionServiceHelper.hideFields(RequestContext.get().getCurrUserId(), "rb_client", "view", Collections.singleton("city"));
        // Denies every function item on rb_locked, so the rb_lock edit lists nothing and refuses
        // to show, add or edit.
        for (FuncPermItemEnum item : FuncPermItemEnum.values()) {
            NoCodePermHelper.denyFuncPerm(item, "rb_locked");
        }
        // Links rb_deal's rb_many to the deal back reference on rb_client; records already held by
        // another deal come back with a disabled state.
        AssociationServiceHelper.updateAssociation("rb_deal", "rb_many", "rb_client", "deal");

        // rb_city is laid out first because the rb_many scope reads it through the ${rb_city}
        // placeholder.
        form = TestHost.newForm("rb_deal");
        layout(form, new NoCodeFieldAp(), "rb_city", new NoCodeTextField());
        NoCodeRefBillField one = new NoCodeRefBillField();
        one.setBillEntityIdEx("rb_client");
        // Display fields are joined with | into each row's _title_, so a client's name and city
        // read as name|city.
        one.setPropsDisplay("name,city");
        layout(form, new NoCodeFieldAp(), "rb_one", one);
        NoCodeMulRefBillField many = new NoCodeMulRefBillField();
        many.setBillEntityIdEx("rb_client");
        many.setMulti(2);
        // The 1 to 2 data range is what setItemByIdFromClient enforces in selectionSetsTheValue
        // when three ids arrive.
        many.setDataRange(new NoCodeDataRangeField("1", "2"));
        many.setPropsDisplay("name,city");
        // Scope item comparing each client's city with the form's rb_city value; with rb_city set
        // to Shang, the Beijing client 92 falls outside.
        many.getSelectScope().getValue().add(scope("city", "101", "${rb_city}"));
        layout(form, new NoCodeFieldAp(), "rb_many", many);
        // rb_lock points at the fully denied bill and rb_user at the host's user form, both
        // showing name only.
        for (String[] ref : new String[][]{{"rb_lock", "rb_locked"}, {"rb_user", TestHost.USER_FORM_ID}}) {
            NoCodeMulRefBillField single = new NoCodeMulRefBillField();
            single.setBillEntityIdEx(ref[1]);
            single.setPropsDisplay("name");
            layout(form, new NoCodeFieldAp(), ref[0], single);
        }
        NoCodeRefBillField org = new NoCodeRefBillField();
        org.setBillEntityIdEx("bos_adminorg");
        layout(form, new NoCodeFieldAp(), "rb_org", org);
    }

    /**
     * Builds a filter item whose value list holds one map under fieldValue, the same shape
     * getListQuery and getHeadFieldFilterItem receive as filter arguments.
     */
    private static FilterItem scope(String field, String compareType, String value) {
        FilterItem item = new FilterItem();
        item.setFieldName(field);
        item.setCompareType(compareType);
        item.setValue(Collections.singletonList(Collections.singletonMap("fieldValue", value)));
        return item;
    }

    @Before
    public void openBill() {
        // Each test gets a fresh view of record 90 in edit mode.
        view = TestHost.open(form, 90L, OperationStatus.EDIT);
        // Sets the app id the edits read; rb_client and rb_locked were registered under rbapp.
        view.getFormShowParameter().setAppId("rbapp");
        // Partial city text that the rb_many scope reads, so scoped lists keep only the Shanghai
        // clients.
        view.getModel().setValue("rb_city", "Shang");
    }

    /**
     * Unchecked cast chosen by the caller's type argument; a wrong type fails only where the
     * result is assigned or used.
     */
    private <T> T edit(String key) {
        return (T) view.getControl(key);
    }

    /**
     * back counts from the newest recorded call: 0 is the last, 2 the third last; an index past
     * the start throws.
     */
    private List<Object> call(int back) {
        List<List<Object>> calls = view.getClientViewProxy().getCalls();
        return calls.get(calls.size() - 1 - back);
    }

    /** The map the client received last through a control method. */
    private Map<String, Object> sent() {
        // Expects the last call to be a control-method call whose fourth element is the argument
        // list, the first argument being the reply map; calls of other shapes, such as
        // showErrorNotification, fail the cast or index.
        return (Map<String, Object>) ((List<Object>) call(0).get(3)).get(0);
    }

    private List<Map<String, Object>> sentRows() {
        // Rows sit under data.rows of the reply, as getListQuery and getSelectedDisp send them.
        return (List<Map<String, Object>>) ((Map<String, Object>) sent().get("data")).get("rows");
    }

    private List<Object> sentTitles(String... keys) {
        // Projects each row onto the given keys in order, with null where a key is missing; for
        // keys id and _title_ on page 2 of size 2 this gives one list of 93 and its title.
        return sentRows().stream().map(row -> Arrays.stream(keys).map(row::get).collect(Collectors.toList())).collect(Collectors.toList());
    }

    private static List<Object> args(Object... values) {
        // Copies into a growable ArrayList rather than the fixed-size list Arrays.asList returns;
        // nesting args(...) builds the nested id lists a client sends.
        return new ArrayList<>(Arrays.asList(values));
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        // Reads alternating keys and values; an odd count throws ArrayIndexOutOfBoundsException, a
        // non-String key ClassCastException, and a repeated key keeps the last value.
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    @Test
    public void lookUpListsRecordsHoldingTheTextAndTheSelectedOne() {
        // Index 1 is the search text and index 3 the selected id. Each row sent is the id twice,
        // then name and city; 92 appears as the selected record though Beijing lacks Shang, and 94
        // is listed here too.
        this.<NoCodeRefBillEdit>edit("rb_one").getLookUpList(args(null, "Shang", null, "92"));
        assertEquals(Arrays.asList(Arrays.asList("91", "91", "Acme", "Shanghai"), Arrays.asList("92", "92", "Globex", "Beijing"),
                Arrays.asList("93", "93", "Initech", "Shanghai"), Arrays.asList("94", "94", "Hidden", "Shanghai")), sent().get("data"));
        // Columns are id followed by the display fields in propsDisplay order.
        assertEquals(Arrays.asList("id", "name", "city"), ((List<Map<String, Object>>) sent().get("columns")).stream()
                .map(column -> column.get("key")).collect(Collectors.toList()));
    }

    /** Scope (city holding rb_city), data filter (no 94), hidden city, selected 92 first, 93 taken by another deal. */
    @Test
    public void multiLookUpKeepsScopePermissionsAndAssociations() {
        // Rows are state, id, name. Selected 92 comes first though outside the scope, then 93
        // disabled because deal 89 holds it, then 91. 94 is cut by the data filter and city by the
        // hiding.
        this.<NoCodeMulRefBillEdit>edit("rb_many").getLookUpList(args(null, "", null, "92"));
        assertEquals(Arrays.asList(Arrays.asList("", "92", "Globex"), Arrays.asList("{\"_state_\":\"disabled\"}", "93", "Initech"),
                Arrays.asList("", "91", "Acme")), sent().get("data"));
        // next is false: no further page follows this reply.
        assertEquals(false, sent().get("next"));
    }

    @Test
    public void deniedFunctionsAndDataGiveNothing() {
        NoCodeMulRefBillEdit lock = edit("rb_lock");
        // Every function on rb_locked is denied: the lookup sends an empty list, and getListQuery
        // sends an error notification instead of rows.
        lock.getLookUpList(args(null, "", null, ""));
        assertEquals(Collections.emptyList(), sent().get("data"));
        lock.getListQuery(args(10, 1, "", null, ""));
        assertEquals(Arrays.asList("showErrorNotification", "无表单权限"), call(0));
        // Showing, adding and editing on rb_lock, and showing 94 through rb_one, each end with the
        // same error notification as the last client call.
        for (Runnable action : new Runnable[]{() -> lock.showInfo(args(1L)), () -> lock.addNewRef(args("name")),
                () -> lock.editInfo(args(1L, "name")), () -> this.<NoCodeRefBillEdit>edit("rb_one").showInfo(args(94L))}) {
            action.run();
            assertEquals(Arrays.asList("showErrorNotification", "权限不足"), call(0));
        }
    }

    @Test
    public void sharedPageNeitherAddsNorEditsNorListsUnpublishedForms() {
        // Registers a share for rbapp and puts its id in the parent view's page cache under
        // noCodeShareId; with it set, the rb_many lookup sends no rows.
        NoCodePermHelper.addShare("rb_share", "rbapp");
        view.getParentView().getPageCache().put("noCodeShareId", "rb_share");
        this.<NoCodeMulRefBillEdit>edit("rb_many").getLookUpList(args(null, "", null, ""));
        assertEquals(Collections.emptyList(), sent().get("data"));
        // On a shared page, adding and editing each answer with their own error notification
        // instead of opening a form.
        this.<NoCodeRefBillEdit>edit("rb_one").addNewRef(args("name"));
        assertEquals(Arrays.asList("showErrorNotification", "分享时不可新增"), call(0));
        this.<NoCodeMulRefBillEdit>edit("rb_many").editInfo(args(91L, "name"));
        assertEquals(Arrays.asList("showErrorNotification", "分享时不可编辑"), call(0));
    }

    @Test
    public void selectionSetsTheValue() {
        NoCodeRefBillEdit one = edit("rb_one");
        // A plain id string sets the referenced record, read back as a DynamicObject with pk 92.
        one.setItemByIdFromClient(args("92"));
        assertEquals(92L, ((DynamicObject) view.getModel().getValue("rb_one")).getPkValue());
        // Ids wrapped in a nested list are also echoed to the client through setReturnData with
        // the same argument.
        one.setItemByIdFromClient(args(args("93")));
        assertEquals(Arrays.asList("setReturnData", args(args("93"))), call(0));
        assertEquals(93L, ((DynamicObject) view.getModel().getValue("rb_one")).getPkValue());
        // An empty id clears the value.
        one.setItemByIdFromClient(args(""));
        assertNull(view.getModel().getValue("rb_one"));
        NoCodeMulRefBillEdit many = edit("rb_many");
        // Multiple values are stored as a comma-joined id string in the order given.
        many.setItemByIdFromClient(args(args("91", "93")));
        assertEquals("91,93", view.getModel().getValue("rb_many"));
        // Three ids exceed the max of 2. The value stays 91,93, and the client gets a notification
        // and then a resetValue call, two and one calls before the newest.
        many.setItemByIdFromClient(args(args("91", "92", "93")));
        assertEquals("91,93", view.getModel().getValue("rb_many"));
        assertEquals(Arrays.asList("showErrorNotification", "“rb_many”选择数量不能小于1，不能大于2"), call(2));
        assertEquals("resetValue", call(1).get(2));
        // A null list clears the multiple value.
        many.setItemByIdFromClient(args((Object) null));
        assertNull(view.getModel().getValue("rb_many"));
    }

    @Test
    public void postBackJoinsListsAndSelectsAll() {
        NoCodeMulRefBillEdit many = edit("rb_many");
        // postBack accepts an id list, and rb_many keeps the order given.
        this.<NoCodeRefBillEdit>edit("rb_one").postBack(args("91"), -1, -1);
        assertEquals(91L, ((DynamicObject) view.getModel().getValue("rb_one")).getPkValue());
        many.postBack(args("92", "91"), -1, -1);
        assertEquals("92,91", view.getModel().getValue("rb_many"));
        // A map with filter v and list-query args f selects every row the filter matches across
        // the list, here 91 and 93.
        many.postBack(map("v", "name CS 'c'", "f", args(100, null, "", null, "")), -1, -1);
        assertEquals("91,93", view.getModel().getValue("rb_many"));
        // A bare filter string selects all rows it matches: 92 and 93, with 94 absent as it is
        // outside the user's data.
        many.postBack("id not in (91)", -1, -1);
        assertEquals("92,93", view.getModel().getValue("rb_many"));
    }

    @Test
    public void listPagesRecordsWithTheirTitles() {
        NoCodeRefBillEdit one = edit("rb_one");
        // Args are page size, page number, search text, filter items and order. 91, 92 and 93 are
        // visible, so total is 3 and page 2 of size 2 holds only 93, titled by its name and city
        // joined with |.
        one.getListQuery(args(2, 2, "", null, ""));
        assertEquals(Collections.singletonList(Arrays.asList(93, "Initech|Shanghai")), sentTitles("id", "_title_"));
        assertEquals(3, ((Map<String, Object>) sent().get("data")).get("total"));
        // Search text Glob leaves only 92.
        one.getListQuery(args(10, 1, "Glob", null, "id desc"));
        assertEquals(Collections.singletonList(Arrays.asList(92)), sentTitles("id"));
        // A filter item in the scope shape matches Bei against city, leaving 92.
        one.getListQuery(args(10, 1, "", Collections.singletonList(map("fieldName", "city", "compareType", "101",
                "value", Collections.singletonList(map("fieldValue", "Bei")))), ""));
        assertEquals(Collections.singletonList(Arrays.asList(92)), sentTitles("id"));
        // getSelectedDisp takes size, page and an id filter, and sends each row with only its
        // _title_.
        one.getSelectedDisp(args(10, 1, "id IN (91,93)"));
        assertEquals(Arrays.asList(Collections.singletonMap("_title_", "Acme|Shanghai"), Collections.singletonMap("_title_", "Initech|Shanghai")),
                sentRows());
        NoCodeMulRefBillEdit many = edit("rb_many");
        // Here index 3 is a filter and the pks sit in the trailing map. All three names contain e,
        // yet 92 drops out under rb_many's Shanghai scope, and 93 is disabled because another deal
        // holds it.
        Map<String, Object> table = many.getTableData(args(10, 1, "", "name CS 'e'", "", map("showType", "list", "pks", args(91, 92, 93))));
        assertEquals(Arrays.asList(Arrays.asList(91, "Acme|Shanghai", null), Arrays.asList(93, "Initech|Shanghai", "disabled")),
                ((List<Map<String, Object>>) ((Map<String, Object>) table.get("data")).get("rows")).stream()
                        .map(row -> Arrays.asList(row.get("id"), row.get("_title_"), row.get("_state_"))).collect(Collectors.toList()));
        // Page size 1, page 2 over ids 91 and 93 gives 93 alone.
        many.getSelectedDisp(args(1, 2, "id IN (91,93)"));
        assertEquals(Collections.singletonList(Arrays.asList(93, "Initech|Shanghai")), sentTitles("id", "_title_"));
    }

    /** The page number is args[1], also when the page size args[0] is missing or present alone. */
    @Test
    public void multiEditReadsThePageNumberFromTheSecondArgument() {
        NoCodeMulRefBillEdit many = edit("rb_many");
        // Page size 1 with no page number still reports pageNo 1.
        Map<String, Object> table = many.getTableData(args(1, null, "", null, ""));
        assertEquals(1, ((Map<String, Object>) table.get("data")).get("pageNo"));
        // No page size but page 2: pageNo is 2, and no rows come back for it.
        many.getSelectedDisp(args(null, 2, "id IN (91,93)"));
        assertEquals(2, ((Map<String, Object>) sent().get("data")).get("pageNo"));
        assertEquals(Collections.emptyList(), sentRows());
    }

    @Test
    public void listConfigurationAndFilterChoices() {
        NoCodeRefBillEdit one = edit("rb_one");
        NoCodeMulRefBillEdit many = edit("rb_many");
        // Setting rb_one to 91 makes it the selected row of the list config, with its name and
        // city.
        view.getModel().setValue("rb_one", BusinessDataServiceHelper.loadSingle(91L, "rb_client"));
        one.getListConfig(args());
        assertEquals("rb_client", ((Map<String, Object>) sent().get("data")).get("formId"));
        assertArrayEquals(new Object[]{new Object[]{"91", "Acme", "Shanghai"}}, (Object[]) sent().get("selected"));
        // Selected rows follow the stored order 93,91, and the hidden city arrives as an empty
        // string.
        view.getModel().setValue("rb_many", "93,91");
        Map<String, Object> config = many.getTableConfig(args(map("showType", "list")));
        assertEquals("[{key=id, caption=id}, {key=name, caption=name}, {key=city, caption=city}]",
                ((Map<String, Object>) config.get("data")).get("columns").toString());
        assertArrayEquals(new Object[]{new String[]{"93", "Initech", ""}, new String[]{"91", "Acme", ""}}, (Object[]) config.get("selected"));
        // permission is absent for rb_many but the string false for the user reference.
        assertNull(config.get("permission"));
        assertEquals("false", this.<NoCodeMulRefBillEdit>edit("rb_user").getTableConfig(args()).get("permission"));
        // listConfig forwards a listConfig control call on rb_many's own key.
        many.listConfig(args("rb_client"));
        assertEquals(Arrays.asList("rb_many", "listConfig"), call(0).subList(1, 3));
        // Filter choices are the distinct city values in first-seen order.
        one.getFilterItemLook(args("city", null));
        assertEquals(Arrays.asList("Shanghai", "Beijing"), sent().get("data"));
        // For rb_many the name choices keep the scope's Shanghai clients, 94 included.
        many.getFilterItemLook(args("name", null));
        assertEquals(Arrays.asList("Acme", "Initech", "Hidden"), sent().get("data"));
        // Head filter choices for city, narrowed by the name filter Glob, leave Beijing; the reply
        // also lists the allowed compare types.
        one.getHeadFieldFilterItem(args("city", Collections.singletonList(map("fieldName", "name", "compareType", "101",
                "value", Collections.singletonList(map("fieldValue", "Glob"))))));
        assertEquals(Collections.singletonList("Beijing"), sent().get("data"));
        assertTrue(((List<String>) sent().get("compareTypes")).contains("101"));
        // A blank field key must throw KDBizException; reaching the next line means the check did
        // not fire.
        try {
            many.getTableFilterItem(args("", null));
            throw new AssertionError("a blank field key passed");
        } catch (KDBizException e) {
            assertEquals("缺少FieldKey传参", e.getMessage());
        }
    }

    @Test
    public void referencedRecordsOpenUsersAndOrgsShow() {
        // showInfo opens rb_client record 91 in view mode; the recorded call's second element is
        // the FormShowParameter.
        this.<NoCodeRefBillEdit>edit("rb_one").showInfo(args(91L));
        FormShowParameter shown = (FormShowParameter) call(0).get(1);
        assertEquals(Arrays.asList(OperationStatus.VIEW, "rb_client", "91", "showInfo"), Arrays.asList(shown.getStatus(),
                shown.getCustomParam("targetFormId"), shown.getCustomParam("pkId"), shown.getCustomParam("nestedType")));
        // addNewRef opens a new record in add mode, tagged as an add-ref coming from rb_many.
        this.<NoCodeMulRefBillEdit>edit("rb_many").addNewRef(args("name"));
        shown = (FormShowParameter) call(0).get(1);
        assertEquals(Arrays.asList(OperationStatus.ADDNEW, true, "rb_many", "addRef"), Arrays.asList(shown.getStatus(),
                shown.getCustomParam("isAddRef"), shown.getCustomParam("controlKey"), shown.getCustomParam("nestedType")));
        // editInfo opens 91 in edit mode.
        this.<NoCodeRefBillEdit>edit("rb_one").editInfo(args(91L, "name"));
        shown = (FormShowParameter) call(0).get(1);
        assertEquals(Arrays.asList(OperationStatus.EDIT, "91", "editF7"), Arrays.asList(shown.getStatus(),
                shown.getCustomParam("pkId"), shown.getCustomParam("nestedType")));
        long userId = RequestContext.get().getCurrUserId();
        // For users the edit sends a client action rather than a form; the call's third element is
        // a map naming showUserInfo, with the user's data as its first argument.
        this.<NoCodeMulRefBillEdit>edit("rb_user").showInfo(args(userId));
        Map<String, Object> action = (Map<String, Object>) call(0).get(2);
        assertEquals("showUserInfo", action.get("methodname"));
        assertEquals("张三", ((List<Map<String, Object>>) action.get("args")).get(0).get("name"));
        // For orgs, showOrgInfo carries the org and its parent: id 12 with parent 11.
        this.<NoCodeRefBillEdit>edit("rb_org").showInfo(args(12L));
        action = (Map<String, Object>) call(0).get(2);
        Map<String, Object> org = ((List<Map<String, Object>>) action.get("args")).get(0);
        assertEquals(Arrays.asList("showOrgInfo", "12", "销售部", "11", "总部"), Arrays.asList(action.get("methodname"),
                org.get("id"), org.get("name"), org.get("parentid"), org.get("parentname")));
    }

    @Test
    public void queryAndEntryRowsOfTheReferencedBill() {
        NoCodeMulRefBillEdit many = edit("rb_many");
        // query filters the named bill and replies through setQuery with total and rows; only 92
        // is in Beijing, so total is 1.
        many.query(args("rb_client", map("filter", "city EQ 'Beijing'")));
        assertEquals(Arrays.asList("setQuery", 1), Arrays.asList(call(0).get(2), sent().get("total")));
        assertEquals("Globex", ((List<Map<String, Object>>) sent().get("rows")).get(0).get("name"));
        // getEntryData reads the contacts entry of 91: total counts both rows, while the first row
        // returned is the second one added.
        many.getEntryData(args(91L, 2, 1, "contacts"));
        assertEquals(2, sent().get("total"));
        assertEquals("Wang", ((List<Map<String, Object>>) sent().get("rows")).get(0).get("person"));
    }

    @Test
    public void bindingValuesAndPermittedValues() {
        DynamicObject deal = view.getModel().getDataEntity();
        // getBindingValue turns the stored id string into rows of id, name and an empty hidden
        // city, in stored order.
        deal.set("rb_many", "93,91");
        assertArrayEquals(new Object[]{new String[]{"93", "Initech", ""}, new String[]{"91", "Acme", ""}},
                (Object[]) this.<NoCodeMulRefBillEdit>edit("rb_many").getBindingValue(new BindingContext(deal, 0)));
        // For the user reference each row is id and name.
        deal.set("rb_user", BusinessDataServiceHelper.loadSingle(RequestContext.get().getCurrUserId(), "bos_user"));
        assertArrayEquals(new Object[]{new String[]{String.valueOf(RequestContext.get().getCurrUserId()), "张三"}},
                (Object[]) this.<NoCodeMulRefBillEdit>edit("rb_user").getBindingValue(new BindingContext(deal, 0)));
        // getDTValueFast keeps only permitted ids: 94 is dropped, leaving 91.
        deal.set("rb_many", "91,94");
        assertEquals("91", ((NoCodeMulRefBillProp) deal.getDataEntityType().getProperty("rb_many")).getDTValueFast(deal));
        NoCodeRefBillProp one = (NoCodeRefBillProp) deal.getDataEntityType().getProperty("rb_one");
        // A single reference to 94 reads as null, while one to 91 reads through.
        deal.set("rb_one", BusinessDataServiceHelper.loadSingle(94L, "rb_client"));
        assertNull(one.getDTValueFast(deal));
        deal.set("rb_one", BusinessDataServiceHelper.loadSingle(91L, "rb_client"));
        assertEquals(91L, ((DynamicObject) one.getDTValueFast(deal)).getPkValue());
        // A record of the fully denied bill reads as null.
        deal.set("rb_lock", new DynamicObject(EntityMetadataCache.getDataEntityType("rb_locked")));
        assertNull(((NoCodeRefBillProp) deal.getDataEntityType().getProperty("rb_lock")).getDTValueFast(deal));
    }
}
