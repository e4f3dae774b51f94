/*
 * Tests how no-code properties produce values. The cases are defaults applied to a new record
 * through NoCodeFormDefValueProvider, the save values of create date, modify date and modifier id,
 * plain number formatting, name/value conversion by single and multi combos, and turning
 * attachment defaults into attachment ids. loadModule builds one shared bill type with a field for
 * each default case. newRecord creates data through a FormDataModel with or without the provider
 * so the two results can be compared.
 */
package kd.bos.nocode.ext.property;

import static kd.bos.nocode.ext.TestHost.add;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.DynamicObjectParamUtils;
import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.RowOperateType;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.ValueMapItem;
import kd.bos.entity.datamodel.IDefValueProvider;
import kd.bos.entity.property.FieldProp;
import kd.bos.metadata.entity.EntityMetadata;
import kd.bos.mvc.form.FormDataModel;
import kd.bos.mvc.form.FormView;
import kd.bos.nocode.ext.TestHost;
import kd.bos.nocode.ext.defvalue.NoCodeFormDefValueProvider;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeCreateDateField;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeCreatorField;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeDateField;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeDecimalField;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeModifierField;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeModifyDateField;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeTextField;
import kd.bos.orm.ORM;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class NoCodePropValuesTest {
    /**
     * The type is built once and shared by every test. textAndDecimalFormatNumbersPlainly sets a
     * data scope on its qty property, and that scope stays on the shared type for the rest of the
     * run.
     */
    private static MainEntityType type;

    @BeforeClass
    public static void loadModule() throws ClassNotFoundException {
        TestHost.load();
        EntityMetadata bill = TestHost.newBill("pv_bill");
        add(bill, "text", new NoCodeTextField()).setNoCodeDefValue("abc");
        // The empty default, together with the "kept" value set in newRecord, shows that an empty
        // default does not overwrite a value already present.
        add(bill, "blank", new NoCodeTextField()).setNoCodeDefValue("");
        add(bill, "qty", new NoCodeDecimalField()).setNoCodeDefValue("5");
        add(bill, "day", new NoCodeDateField()).setNoCodeDefValue("2024-05-15");
        NoCodeDateField month = add(bill, "month", new NoCodeDateField());
        // With this format type the default "2024-05" is read as a year and month, and the test
        // expects the first day of that month.
        month.setFormatType("2");
        month.setNoCodeDefValue("2024-05");
        // "soon" is not a date, and the test expects it to be kept as the raw string.
        add(bill, "later", new NoCodeDateField()).setNoCodeDefValue("soon");
        add(bill, "createdate", new NoCodeCreateDateField());
        add(bill, "modifydate", new NoCodeModifyDateField());
        add(bill, "creator", new NoCodeCreatorField());
        add(bill, "modifier", new NoCodeModifierField());
        type = bill.buildDataEntityType();
    }

    private static DynamicObject newRecord(boolean withProvider) {
        DynamicObject record = new DynamicObject(type);
        // This value is set before createNewData so the test can check that the empty default
        // leaves it alone.
        record.set("blank", "kept");
        FormDataModel model = new FormDataModel(record);
        if (withProvider) {
            // The provider is registered as the model's IDefValueProvider service. Without it, the
            // no-code defaults are not applied, which the last assertion of the first test shows.
            model.putService(IDefValueProvider.class, new NoCodeFormDefValueProvider(new FormView(model)));
        }
        // createNewData fills this same record in place, so the record passed to the model is the
        // one that is returned.
        model.createNewData();
        return record;
    }

    @Test
    public void newRecordTakesTheNoCodeDefaultsWithAProvider() throws Exception {
        DynamicObject record = newRecord(true);
        assertEquals("abc", record.get("text"));
        assertEquals("kept", record.get("blank"));
        assertEquals(new BigDecimal("5"), record.get("qty"));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse("2024-05-15"), record.get("day"));
        assertEquals(new SimpleDateFormat("yyyy-MM").parse("2024-05"), record.get("month"));
        assertEquals("soon", record.get("later"));
        // Both the creator and the modifier references point to the current user of the request
        // context.
        assertEquals(RequestContext.get().getCurrUserId(), record.getDynamicObject("creator").getPkValue());
        assertEquals(RequestContext.get().getCurrUserId(), record.getDynamicObject("modifier").getPkValue());
        assertTrue(record.get("createdate") instanceof Date && record.get("modifydate") instanceof Date);
        // Without the provider, text gets "" instead of "abc".
        assertEquals("", newRecord(false).get("text"));
    }

    @Test
    public void modifyDateDefaultsOnlyWhenUpdatingModifyIsOn() {
        // This switch is global. The finally block sets it back to true so that other tests see
        // modify dates defaulted.
        DynamicObjectParamUtils.setEnableUpdateModify(false);
        try {
            assertNull(newRecord(true).get("modifydate"));
        } finally {
            DynamicObjectParamUtils.setEnableUpdateModify(true);
        }
    }

    @Test
    public void saveStampsCreateAndModifyDatesAndTheModifierId() {
        DynamicObject record = new DynamicObject(type);
        // Date(0) lies long before now, so after(old) proves that a fresh timestamp was produced.
        Date old = new Date(0);
        record.set("createdate", old);
        record.set("modifydate", old);
        OperateOption option = new OperateOption();
        FieldProp createDate = (FieldProp) type.getProperty("createdate");
        FieldProp modifyDate = (FieldProp) type.getProperty("modifydate");
        FieldProp modifierId = (FieldProp) type.getProperty("modifier_id");
        // An insert stamps a new create date, while an update returns the stored one.
        assertTrue(((Date) createDate.getSaveValue(record, option, RowOperateType.Insert)).after(old));
        assertEquals(old, createDate.getSaveValue(record, option, RowOperateType.Update));
        // With updateModifyDate set to "false", an update keeps the old modify date and the
        // modifier id comes out as 0.
        option.setVariableValue("updateModifyDate", "false");
        assertEquals(old, modifyDate.getSaveValue(record, option, RowOperateType.Update));
        assertEquals(0L, modifierId.getSaveValue(record, option, RowOperateType.Update));
        option.setVariableValue("updateModifyDate", "true");
        assertTrue(((Date) modifyDate.getSaveValue(record, option, RowOperateType.Update)).after(old));
        // A currentUserId that differs from the request's user id still gives 0. Only the
        // request's own user id yields the current user's id.
        option.setVariableValue("currentUserId", "424242");
        assertEquals(0L, modifierId.getSaveValue(record, option, RowOperateType.Update));
        option.setVariableValue("currentUserId", RequestContext.get().getUserId());
        assertEquals(RequestContext.get().getCurrUserId(), modifierId.getSaveValue(record, option, RowOperateType.Update));
    }

    @Test
    public void textAndDecimalFormatNumbersPlainly() {
        // "1E+3" is formatted as "1000", not in scientific notation.
        assertEquals("1000", new NoCodeTextProp().formatDefValue(new BigDecimal("1E+3")));
        NoCodeDecimalProp qty = (NoCodeDecimalProp) type.getProperty("qty");
        // This changes the qty property of the shared type.
        qty.setDataScope("[1,10]");
        // The range message shows the value in plain form as well: 1000, not 1E+3.
        assertEquals("字段“qty”的值1000超出限定范围[1,10]", qty.getDataScopeMessage(new BigDecimal("1E+3")));
    }

    @Test
    public void comboConvertsNamesAndValues() {
        NoCodeComboProp combo = new NoCodeComboProp();
        // From the assertions below: the second constructor argument is the stored value, the
        // LocaleString is the name that is matched, and the first argument is what
        // getItemByNameAndShowStyle returns with style 1.
        combo.setComboItems(Arrays.asList(new ValueMapItem("red", "a", new LocaleString("普通")),
                new ValueMapItem("blue", "b", new LocaleString("重要"))));
        assertEquals("a", combo.getItemByName("普通"));
        // A name that matches no item does not map to a value. The text in the assertion comes
        // back instead.
        assertEquals("未知", combo.getItemByName("%E6%9C%AA%E7%9F%A5"));
        ValueMapItem placeholder = combo.getFormattedValueMapItemList("%E6%9C%AA%E7%9F%A5").get(0);
        // The item built for an unmatched name has an empty image key and uses that text as its
        // value.
        assertEquals("", placeholder.getImageKey());
        assertEquals("未知", placeholder.getValue());
        NoCodeMulComboProp multi = new NoCodeMulComboProp();
        multi.setName("tags");
        multi.setComboItems(combo.getComboItems());
        // Empty names between commas are dropped, so "普通,,重要" becomes "a,b".
        assertEquals("a,b", multi.getItemByName("普通,,重要"));
        // The result follows the order of the input names: "重要,普通" gives blue, then red.
        assertArrayEquals(new Object[]{"blue", "red"}, (Object[]) multi.getItemByNameAndShowStyle("重要,普通", 1));
        // The unmatched "x" still yields an item, so two names give two items.
        assertEquals(2, multi.getFormattedValueMapItemList("普通,x").size());
        DynamicObject row = new DynamicObject(type);
        multi.setFieldValue(null, row, "a,,b,");
        assertEquals("a,b", row.get("tags"));
        multi.setFieldValueForWebApi(null, row, ",b", false);
        assertEquals("b", row.get("tags"));
    }

    @Test
    public void attachmentDefaultsBecomeAttachmentIds() {
        DynamicObject known = BusinessDataServiceHelper.newDynamicObject("bd_attachment");
        known.set("uid", "pv_known");
        // The attachment with uid pv_known is saved first so that formatDefValue can find it by
        // uid.
        ORM.create().save(known);
        NoCodeAttachmentProp prop = new NoCodeAttachmentProp();
        // For a JSON array of uid maps, a known uid resolves to the existing attachment's key. An
        // unknown uid gets a new bd_attachment row built from its name and size.
        Object[] ids = (Object[]) prop.formatDefValue(
                "[{\"uid\":\"pv_known\"},{\"uid\":\"pv_new\",\"name\":\"合同.pdf\",\"size\":\"2048\"}]");
        assertEquals(2, ids.length);
        assertEquals(known.getPkValue(), ids[0]);
        DynamicObject created = ORM.create().load("bd_attachment", ids[1]);
        assertEquals("pv_new", created.get("uid"));
        // The new row takes its type from the file extension and its size from the "2048" string
        // as a long. Its status is expected to be "B".
        assertEquals("pdf", created.get("type"));
        assertEquals(2048L, created.get("size"));
        assertEquals("B", created.get("status"));
        // A collection of rows is turned into the values of their fbasedataid_id field.
        DynamicObjectCollection rows = new DynamicObjectCollection(prop.getDynamicCollectionItemPropertyType(), null);
        rows.add(new DynamicObject(type));
        rows.get(0).set("fbasedataid_id", 7L);
        assertArrayEquals(new Object[]{7L}, (Object[]) prop.formatDefValue(rows));
        // A list of maps is turned into the values of their attPkId entries.
        assertArrayEquals(new Object[]{8L}, (Object[]) prop.formatDefValue(
                Collections.singletonList(Collections.singletonMap("attPkId", (Object) 8L))));
        // A value of any other shape, such as an Integer, gives null.
        assertNull(prop.formatDefValue(42));
    }
}
