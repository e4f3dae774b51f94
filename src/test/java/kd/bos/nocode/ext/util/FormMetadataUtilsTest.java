/*
 * Tests FormMetadataUtils against metadata written with MetadataWriter and rows saved with
 * SaveServiceHelper. The cases are hidden-field lookup, existence and no-code checks, renaming,
 * business buttons, page deletion, the designer metadata it builds, and inner reference tables.
 * save writes a form and entity pair with id number + "_id" and key number. element, button, type,
 * formMeta, relation and app build the elements, runtime types, form rows, relation rows and app
 * menus that each test needs. Runtime types are registered in EntityMetadataCache wherever a
 * lookup needs one, and each test uses its own fmu_ keys.
 */
package kd.bos.nocode.ext.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.junit.BeforeClass;
import org.junit.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicSimpleProperty;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.devportal.AppMenuElement;
import kd.bos.metadata.AbstractElement;
import kd.bos.metadata.AbstractMetadata;
import kd.bos.metadata.dao.MetaCategory;
import kd.bos.metadata.dao.MetadataDao;
import kd.bos.metadata.dao.MetadataSerializer;
import kd.bos.metadata.dao.MetadataWriter;
import kd.bos.metadata.devportal.AppMetadata;
import kd.bos.metadata.entity.EntityItem;
import kd.bos.metadata.entity.EntityMetadata;
import kd.bos.metadata.form.ControlAp;
import kd.bos.metadata.form.FormMetadata;
import kd.bos.metadata.form.control.FieldAp;
import kd.bos.nocode.ext.metadata.entity.NoCodeBillEntity;
import kd.bos.nocode.ext.metadata.entity.NoCodeRefBillTable;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeRefBillField;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeTextField;
import kd.bos.nocode.ext.metadata.form.NoCodeBillFormAp;
import kd.bos.nocode.ext.metadata.form.control.NoCodeBizButtonAp;
import kd.bos.nocode.ext.metadata.form.control.NoCodeFieldAp;
import kd.bos.nocode.ext.metadata.form.control.NoCodeSystemAp;
import kd.bos.nocode.ext.metadata.form.control.NoCodeTextFieldAp;
import kd.bos.nocode.ext.property.NoCodeBillNoProp;
import kd.bos.nocode.ext.property.NoCodeCreateDateProp;
import kd.bos.nocode.ext.property.NoCodeCreatorProp;
import kd.bos.nocode.ext.property.NoCodeModifyDateProp;
import kd.bos.nocode.ext.property.NoCodeRefBillProp;
import kd.bos.nocode.ext.property.NoCodeRefBillTableProp;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.devportal.AppMetaServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;

public class FormMetadataUtilsTest {
    /**
     * FORMMETA is the runtime type of the bos_formmeta rows built by formMeta. RELATION is the
     * type of the unit relation rows built by relation.
     */
    private static final MainEntityType FORMMETA = type("bos_formmeta", "type", "masterid", "modelType");
    private static final MainEntityType RELATION = type("bos_devportal_unitrelform", "form");

    @BeforeClass
    public static void loadModule() throws ClassNotFoundException {
        // Loading these classes runs their static initialization before any metadata is written or
        // read.
        Class.forName("kd.bos.nocode.ext.ExtEntityItemTypes");
        Class.forName("kd.bos.nocode.ext.ExtControlTypes");
        EntityMetadataCache.register("fmu_relation", RELATION);
    }

    @Test
    public void hiddenFieldsAreTheFieldLayoutsWithTheHiddenStatus() {
        NoCodeTextFieldAp reason = element(new NoCodeTextFieldAp(), "reason", "root");
        reason.setStatus("4");
        // Only the field layout whose status is "4" comes back as hidden. The plain FieldAp
        // appears in neither result, so only no-code field layouts are considered.
        save("fmu_hide", Arrays.asList(element(new NoCodeBillFormAp(), "fmu_hide", null), reason,
                element(new NoCodeFieldAp(), "days", "root"), element(new FieldAp(), "plain", "root")), Collections.emptyList());
        assertEquals(Collections.singletonList("reason"), FormMetadataUtils.getHideFields("fmu_hide"));
        Map<String, String> status = new HashMap<>();
        status.put("reason", "4");
        status.put("days", "1");
        // getFieldKey2Status takes the form id, while getHideFields takes the number.
        assertEquals(status, FormMetadataUtils.getFieldKey2Status("fmu_hide_id"));
    }

    @Test
    public void hiddenFieldsWithRecordFieldsAndTheSystemFieldsOfTheDesigner() {
        NoCodeBillFormAp root = element(new NoCodeBillFormAp(), "fmu_rec", null);
        // The default system setting is kept so it can be restored on the same root further down.
        String defaultSetting = root.getSysSetting();
        root.setSysSetting("{\"System_CategoryRecordInfo\": false, \"System_CategoryBillNo\": true}");
        NoCodeFieldAp memo = element(new NoCodeFieldAp(), "memo", "root");
        memo.setInvisible(true);
        save("fmu_rec", Arrays.asList(root, memo, element(new NoCodeSystemAp(), "billno", "root"),
                element(new NoCodeSystemAp(), "modifytime", "root"), element(new NoCodeSystemAp(), "gone", "root")), Collections.emptyList());
        // add changes the type it is given and returns it, so rec also receives billno and
        // modifytime on the next line, and a single type with four properties is registered.
        MainEntityType rec = add(add(type("fmu_rec"), "creator", new NoCodeCreatorProp()), "created", new NoCodeCreateDateProp());
        EntityMetadataCache.register("fmu_rec_id", add(add(rec, "billno", new NoCodeBillNoProp()), "modifytime", new NoCodeModifyDateProp()));
        assertEquals(Collections.singletonList("memo"), FormMetadataUtils.getHideFields("fmu_rec", false));
        // With record info switched off, the record fields creator, created and modifytime are
        // reported as hidden next to memo. billno is not, because its category is on. Passing
        // false leaves out every system field.
        assertEquals(Arrays.asList("memo", "creator", "created", "modifytime"), FormMetadataUtils.getHideFields("fmu_rec", true));
        // The result changes without saving again, so getHideFields reads this same root object.
        root.setSysSetting(defaultSetting);
        assertEquals(Arrays.asList("memo", "billno"), FormMetadataUtils.getHideFields("fmu_rec", true));

        Map<String, IDataEntityProperty> fields = new HashMap<>();
        EntityMetadataCache.getDataEntityType("fmu_rec").getProperties().forEach(p -> fields.put(p.getName(), p));
        assertArrayEquals(new boolean[]{true, false, false, false, true}, FormMetadataUtils.getSysFieldInDesigner("fmu_rec", fields));
    }

    @Test
    public void existenceAndNoCodeChecks() {
        EntityMetadataCache.register("fmu_exist_id", type("fmu_exist"));
        // Both checks succeed once a runtime type is registered under fmu_exist_id. The number is
        // the id without "_id".
        assertTrue(FormMetadataUtils.existByFormId("fmu_exist_id") && FormMetadataUtils.existByFormNumber("fmu_exist"));
        assertFalse(FormMetadataUtils.existByFormId("fmu_none_id") || FormMetadataUtils.existByFormNumber("fmu_none"));
        // Only the form row whose model type is "nocodemodel" counts as a no-code bill. A
        // DynamicFormModel row and a missing row both give false.
        formMeta("fmu_exist_id", "1", null).set("modelType", "nocodemodel");
        formMeta("fmu_dynamic_id", "1", null).set("modelType", "DynamicFormModel");
        assertTrue(FormMetadataUtils.isNoCodeBill("fmu_exist_id"));
        assertFalse(FormMetadataUtils.isNoCodeBill("fmu_dynamic_id") || FormMetadataUtils.isNoCodeBill("fmu_none_id"));
        // A fresh NoCodeRefBillProp with no reference set counts as deleted.
        assertTrue(FormMetadataUtils.isRefBillDeleted(new NoCodeRefBillProp()));
    }

    @Test
    public void renamingSetsEveryNameAndSavesWithTheMenuTypesModel() {
        FormMetadata form = save("fmu_name", Collections.singletonList(element(new NoCodeBillFormAp(), "fmu_name", null)),
                Collections.singletonList(element(new NoCodeBillEntity(), "fmu_name", null)));
        // With "custom", the form, its root layout, the entity and the root entity all take the
        // new name, and the form is saved with the DynamicFormModel model type.
        FormMetadataUtils.setFormName("fmu_name_id", new LocaleString("新名"), "custom");
        EntityMetadata entity = form.getEntityMetadata();
        assertEquals("新名 新名 新名 新名", form.getName() + " " + form.getRootAp().getName() + " " + entity.getName() + " "
                + entity.getRootEntity().getName());
        assertEquals("DynamicFormModel", form.getModelType());
        // With "nocode", the entity's model type becomes NoCodeModel.
        FormMetadataUtils.setFormName("fmu_name_id", new LocaleString("又名"), "nocode");
        assertEquals("NoCodeModel 又名", entity.getModelType() + " " + entity.getName());

        // A form saved without entity metadata keeps a null name after setFormName.
        FormMetadata formOnly = new FormMetadata();
        formOnly.setId("fmu_formonly_id");
        new MetadataWriter("NoCodeModel").save(Boolean.FALSE, new AbstractMetadata[]{formOnly});
        FormMetadataUtils.setFormName("fmu_formonly_id", new LocaleString("新名"), "custom");
        assertNull(formOnly.getName());
    }

    @Test
    public void bizButtonsOfARuntimeFormByIndex() {
        // The buttons are saved out of index order to show that the result is sorted by index.
        List<ControlAp<?>> buttons = Arrays.asList(button("b3", 3), button("b1", 1), button("b2", 2));
        save("fmu_btn", buttons, Collections.emptyList());
        // Nothing is returned until a runtime type is registered for the form id.
        assertTrue(FormMetadataUtils.getBizButtonsRuntimeMeta("fmu_btn_id").isEmpty());
        EntityMetadataCache.register("fmu_btn_id", type("fmu_btn"));
        assertEquals(Arrays.asList("b1", "b2", "b3"), FormMetadataUtils.getBizButtonsRuntimeMeta("fmu_btn_id").stream()
                .map(AbstractElement::getKey).collect(Collectors.toList()));
    }

    @Test
    public void deletingAPageRemovesItsRelationItsMetadataAndItsFirstMenu() {
        save("fmu_del", Collections.singletonList(element(new NoCodeBillFormAp(), "fmu_del", null)),
                Collections.singletonList(element(new NoCodeBillEntity(), "fmu_del", null)));
        formMeta("fmu_del_id", "1", null);
        relation("fmu_rel1", "fmu_del_id");
        // The page appears twice among the menus. After deletion only the first of those entries
        // is gone.
        AppMetadata app = app("fmu_app", "fmu_del_id", "fmu_other_id", "fmu_del_id");
        // A null result means the deletion succeeded. A failure returns a message string, as the
        // next test shows.
        assertNull(FormMetadataUtils.deletePage("fmu_del_id", "fmu_app"));
        assertNull(MetadataDao.readMeta("fmu_del_id", MetaCategory.Form));
        assertEquals(Arrays.asList("fmu_other_id", "fmu_del_id"), app.getAppMenus().stream().map(AppMenuElement::getFormId).collect(Collectors.toList()));
        assertNull(QueryServiceHelper.queryOne("bos_devportal_unitrelform", "id", new QFilter("id", "=", "fmu_rel1").toArray()));
    }

    @Test
    public void aPageWithoutMetadataIsNotDeletedNorItsRelation() {
        // The form row exists but no metadata was saved, so deletePage returns an error and the
        // relation row stays.
        formMeta("fmu_lost_id", "1", null);
        relation("fmu_rel2", "fmu_lost_id");
        assertEquals("metadata fmu_lost_id does not exist", FormMetadataUtils.deletePage("fmu_lost_id", "fmu_noapp"));
        assertNotNull(QueryServiceHelper.queryOne("bos_devportal_unitrelform", "id", new QFilter("form", "=", "fmu_lost_id").toArray()));
    }

    @Test
    public void deletingASubPageRebuildsItsMastersRuntimeType() {
        save("fmu_master", Collections.emptyList(), Collections.singletonList(element(new NoCodeBillEntity(), "fmu_master", null)));
        MainEntityType old = type("fmu_master");
        EntityMetadataCache.register("fmu_master_id", old);
        save("fmu_sub", Collections.emptyList(), Collections.emptyList());
        // Page type "2" with a master id marks a sub-page. Deleting it registers a new runtime
        // type object for the master.
        formMeta("fmu_sub_id", "2", "fmu_master_id");
        assertNull(FormMetadataUtils.deletePage("fmu_sub_id", "fmu_noapp"));
        assertNotSame(old, EntityMetadataCache.getDataEntityTypeById("fmu_master_id"));

        save("fmu_orphan", Collections.emptyList(), Collections.emptyList());
        formMeta("fmu_orphan_id", "2", "fmu_nomaster_id");
        // When the master id has no metadata, the cache cleanup fails and deletePage returns this
        // message.
        assertEquals("清理运行期元数据缓存存在异常", FormMetadataUtils.deletePage("fmu_orphan_id", "fmu_noapp"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void designerMetadataLeavesOutReferenceTablesTheirFieldsAndSubComponents() {
        NoCodeRefBillTable orders = element(new NoCodeRefBillTable(), "orders", "root");
        // orders is a reference table over fmu_order_id, linked through the customer field.
        orders.setSourceForm("1");
        orders.setRefBillKey("customer");
        orders.setBillEntityIdEx("fmu_order_id");
        // The part field's parent is "sub" rather than "root".
        save("fmu_meta", Arrays.asList(element(new NoCodeBillFormAp(), "fmu_meta", null), element(new NoCodeTextFieldAp(), "title", "root"),
                element(new NoCodeFieldAp(), "customer", "root"), element(new NoCodeFieldAp(), "orders", "root"), element(new NoCodeTextFieldAp(), "part", "root")),
                Arrays.asList(element(new NoCodeBillEntity(), "fmu_meta", null), element(new NoCodeTextField(), "title", "root"),
                        element(new NoCodeRefBillField(), "customer", "root"), orders, element(new NoCodeTextField(), "part", "sub")));
        Map<String, Object> meta = FormMetadataUtils.getMetadataById("fmu_meta_id");
        assertEquals("fmu_meta_id", meta.get("billEntityIdEx"));
        Map<String, Object> data = (Map<String, Object>) meta.get("data");
        // Only the root and title remain: the reference field customer, the reference table orders
        // and the field part under "sub" are all left out of both the form and the entity items.
        assertEquals(Arrays.asList("fmu_meta", "title"), keys(data));
        assertEquals(Arrays.asList("fmu_meta", "title"), keys((Map<String, Object>) data.get("EntityMetadata")));

        save("fmu_order", Collections.emptyList(), Collections.emptyList());
        // fmu_order is saved first so that the orders table appended to the designer map can be
        // resolved. getTableMetas then returns its billEntityIdEx.
        Map<String, Object> designer = MetadataDao.loadDesignerMetadata("fmu_meta_id", "zh_CN");
        ((List<Map<String, Object>>) ((Map<String, Object>) designer.get("EntityMetadata")).get("Items")).add(designer(orders));
        List<Map<String, Object>> tables = FormMetadataUtils.getTableMetas(designer);
        assertEquals(Collections.singletonList("fmu_order_id"), tables.stream().map(t -> t.get("billEntityIdEx")).collect(Collectors.toList()));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void designerMetadataOfUsersKeepsTheirMainFieldsAsText() {
        List<String> keys = Arrays.asList("name", "number", "gender", "birthday");
        // For bos_user, four reference fields are saved. The result keeps name, number and gender,
        // drops birthday, and gives every kept entity item the NoCodeTextField type.
        save("bos_user", keys.stream().map(k -> element(new NoCodeFieldAp(), k, "root")).collect(Collectors.toList()),
                keys.stream().map(k -> element(new NoCodeRefBillField(), k, "root")).collect(Collectors.toList()));
        Map<String, Object> data = (Map<String, Object>) FormMetadataUtils.getMetadataById("bos_user").get("data");
        assertEquals(new TreeSet<>(Arrays.asList("gender", "name", "number")), new TreeSet<>(keys(data)));
        List<Map<String, Object>> items = (List<Map<String, Object>>) ((Map<String, Object>) data.get("EntityMetadata")).get("Items");
        assertTrue(items.stream().allMatch(item -> "NoCodeTextField".equals(item.get("_Type_"))));
    }

    @Test
    public void anInnerTableReferenceHasTheSourceFormOne() {
        // Only the table whose source form is "1" counts as an inner table reference. "others"
        // keeps its default source form and gives false.
        NoCodeRefBillTableProp inner = new NoCodeRefBillTableProp("lines", type("fmu_line"));
        inner.setSourceForm("1");
        MainEntityType type = add(add(type("fmu_inner"), "lines", inner), "others", new NoCodeRefBillTableProp("others", type("fmu_other")));
        EntityMetadataCache.register("fmu_inner_id", type);
        DynamicObject bill = new DynamicObject(type);
        assertTrue(FormMetadataUtils.isInnerTableRefBillProp(bill, "lines"));
        assertFalse(FormMetadataUtils.isInnerTableRefBillProp(bill, "others"));
    }

    /** Saves form and entity metadata with id "<number>_id". */
    private static FormMetadata save(String number, List<ControlAp<?>> aps, List<EntityItem<?>> entityItems) {
        // The form and entity share the same id and key. The returned form is the instance that
        // was written, and the renaming test reads names from it after setFormName.
        FormMetadata form = new FormMetadata();
        EntityMetadata entity = new EntityMetadata();
        aps.forEach(form.getItems()::add);
        entityItems.forEach(entity.getItems()::add);
        form.setEntityMetadata(entity);
        for (AbstractMetadata metadata : new AbstractMetadata[]{form, entity}) {
            metadata.setId(number + "_id");
            metadata.setKey(number);
        }
        new MetadataWriter("NoCodeModel").save(Boolean.FALSE, new AbstractMetadata[]{form, entity});
        return form;
    }

    private static <T extends AbstractElement> T element(T element, String key, String parentId) {
        // An element with no parent gets the id "root", and every other element takes its key as
        // its id, so children with parentId "root" hang under the root element.
        element.setId(parentId == null ? "root" : key);
        element.setKey(key);
        element.setParentId(parentId);
        return element;
    }

    private static NoCodeBizButtonAp button(String key, int index) {
        NoCodeBizButtonAp button = element(new NoCodeBizButtonAp(), key, "root");
        button.setIndex(index);
        return button;
    }

    /** A runtime type of the name with the primary key "id" and simple properties of the other names. */
    static MainEntityType type(String name, String... properties) {
        MainEntityType type = new MainEntityType();
        type.setName(name);
        // "id" is always added first, before the named properties.
        add(type, "id", new DynamicSimpleProperty());
        for (String property : properties) {
            add(type, property, new DynamicSimpleProperty());
        }
        return type;
    }

    private static MainEntityType add(MainEntityType type, String name, DynamicProperty property) {
        // Changes the given type and returns it, so calls can be chained.
        property.setName(name);
        type.addProperty(property);
        return type;
    }

    /**
     * Saves one bos_formmeta row holding the page type and master id, and returns it so that tests
     * can set more fields.
     */
    static DynamicObject formMeta(String id, String pageType, String masterId) {
        DynamicObject row = new DynamicObject(FORMMETA);
        row.set("id", id);
        row.set("type", pageType);
        row.set("masterid", masterId);
        SaveServiceHelper.save(new DynamicObject[]{row});
        return row;
    }

    private static void relation(String id, String formId) {
        DynamicObject row = new DynamicObject(RELATION);
        row.set("id", id);
        row.set("form", formId);
        SaveServiceHelper.save(new DynamicObject[]{row});
    }

    /**
     * Menus are added in the order given, and duplicate form ids are allowed. The app is saved
     * through AppMetaServiceHelper.
     */
    static AppMetadata app(String id, String... formIds) {
        AppMetadata app = new AppMetadata();
        app.setId(id);
        for (String formId : formIds) {
            AppMenuElement menu = new AppMenuElement();
            menu.setFormId(formId);
            app.getAppMenus().add(menu);
        }
        AppMetaServiceHelper.save(app);
        return app;
    }

    @SuppressWarnings("unchecked")
    private static List<String> keys(Map<String, Object> designer) {
        // Reads the "Key" of each map in the "Items" list of a designer map.
        return ((List<Map<String, Object>>) designer.get("Items")).stream().map(item -> (String) item.get("Key")).collect(Collectors.toList());
    }

    /**
     * Serializes an element into the same map shape as the items of loaded designer metadata, so
     * it can be appended to them.
     */
    private static Map<String, Object> designer(AbstractElement element) {
        return new MetadataSerializer().serializeToMap(element);
    }
}
