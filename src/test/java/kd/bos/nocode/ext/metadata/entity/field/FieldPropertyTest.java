/*
 * Builds runtime entity types from no-code field metadata and checks the property each field
 * becomes and the settings carried across. The cases cover field-type tags, select items, decimal
 * ranges, date formats and ranges, references, attachments and entries. loadModule registers a
 * small target type under TARGET_ID once. Each test makes a fresh bill through TestHost, adds
 * fields, builds it, and inspects the resulting properties and, where relevant, the field's own
 * editor, build errors or database settings.
 */
package kd.bos.nocode.ext.metadata.entity.field;

import static kd.bos.nocode.ext.TestHost.add;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.sql.Types;
import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.BeforeClass;
import org.junit.Test;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.format.FormatTypes;
import kd.bos.entity.property.EntryProp;
import kd.bos.metadata.entity.EntityMetadata;
import kd.bos.metadata.entity.commonfield.Field;
import kd.bos.nocode.ext.ExtEntityItemTypes;
import kd.bos.nocode.ext.TestHost;
import kd.bos.nocode.ext.metadata.entity.NoCodeEntryEntity;
import kd.bos.nocode.ext.metadata.entity.NoCodeRefBillTable;
import kd.bos.nocode.ext.property.NoCodeAttachmentProp;
import kd.bos.nocode.ext.property.NoCodeComboProp;
import kd.bos.nocode.ext.property.NoCodeDateTimeProp;
import kd.bos.nocode.ext.property.NoCodeDecimalProp;
import kd.bos.nocode.ext.property.NoCodeMulComboProp;
import kd.bos.nocode.ext.property.NoCodeMulRefBillProp;
import kd.bos.nocode.ext.property.NoCodeRefBillProp;
import kd.bos.nocode.ext.property.NoCodeRefBillTableProp;
import kd.bos.nocode.ext.property.NoCodeTextProp;

public class FieldPropertyTest {
    /**
     * Id the reference fields point at; its runtime type is named fp_target and has id and name
     * only.
     */
    private static final String TARGET_ID = "fp_target_id";

    @BeforeClass
    public static void loadModule() throws ClassNotFoundException {
        TestHost.load();
        EntityMetadataCache.register(TARGET_ID, TestHost.type("fp_target", "id", "name"));
    }

    private static MainEntityType build(EntityMetadata bill) {
        return bill.buildDataEntityType();
    }

    @Test
    public void eachFieldBecomesItsPropertyTaggedWithItsFieldType() {
        EntityMetadata bill = TestHost.newBill("fp_kinds");
        NoCodeTextField text = add(bill, "text", new NoCodeTextField());
        // The pwd valid type is what makes the text property report a password.
        text.setTextValidType("pwd");
        text.setDataMasking("{\"maskType\":\"1\"}");
        // One field of each remaining kind, keyed by its class name, so the tag check below can
        // compare key and tag directly.
        for (Field<?> field : Arrays.asList(new NoCodeTextAreaField(), new NoCodeRichTextField(), new NoCodeGraphicDisplayField(),
                new NoCodeAddressFormatField(), new NoCodeBillNoField(), new NoCodeBillStatusField(), new NoCodeSelectItemField(),
                new NoCodeDecimalField(), new NoCodeDateField(), new NoCodeCreateDateField(), new NoCodeModifyDateField(),
                new NoCodeCreatorField(), new NoCodeModifierField(), new NoCodeImageUploadField(), new NoCodeGEOField(),
                new NoCodeAttachmentUploadField(), new NoCodeDateRangeField())) {
            add(bill, field.getClass().getSimpleName(), field);
        }
        MainEntityType type = build(bill);
        NoCodeTextProp textProp = (NoCodeTextProp) type.getProperty("text");
        assertEquals("pwd", textProp.getTextValidType());
        assertTrue(textProp.isPassword());
        assertEquals("{\"maskType\":\"1\"}", textProp.getDataMasking());
        assertEquals("NoCodeTextField", ExtEntityItemTypes.getFieldType(textProp));
        for (Field<?> field : bill.getRootEntity().getItems().stream().map(Field.class::cast).collect(Collectors.toList())) {
            // A date range registers under key_startdate and key_enddate, so its tag is read from
            // the start property.
            String key = field instanceof NoCodeDateRangeField ? field.getKey() + "_startdate" : field.getKey();
            // The assertion message names the key of a failing field.
            assertEquals(key, field.getClass().getSimpleName(), type.getProperty(key).getCustomProperty(ExtEntityItemTypes.FIELD_TYPE_FLAG));
        }
    }

    @Test
    public void selectItemIsSingleOrMultipleWithItemsInOrderAndCounts() {
        EntityMetadata bill = TestHost.newBill("fp_select");
        NoCodeSelectItemField single = add(bill, "single", new NoCodeSelectItemField());
        // Items added b then a keep that order; bgc becomes each item's image key and the label
        // its name.
        for (String value : new String[]{"b", "a"}) {
            SelectItem item = new SelectItem();
            item.setValue(value);
            item.setLabel(new LocaleString("选项" + value));
            item.setBgc("#" + value);
            single.getCustomContent().getOps().add(item);
        }
        NoCodeSelectItemField multiple = add(bill, "multiple", new NoCodeSelectItemField());
        // Select type 1 makes a multiple combo whose min and max counts come from the data range 1
        // to 2; no items were added, so its list is empty.
        multiple.setSelectItemType(1);
        multiple.setDataRange(new NoCodeDataRangeField("1", "2"));
        MainEntityType type = build(bill);
        NoCodeComboProp singleProp = (NoCodeComboProp) type.getProperty("single");
        assertFalse(singleProp instanceof NoCodeMulComboProp);
        assertEquals(Arrays.asList("b", "a"), singleProp.getComboItems().stream().map(i -> i.getValue()).collect(Collectors.toList()));
        assertEquals("#a", singleProp.getComboItems().get(1).getImageKey());
        assertEquals("选项a", singleProp.getComboItems().get(1).getName().toString());
        NoCodeMulComboProp multipleProp = (NoCodeMulComboProp) type.getProperty("multiple");
        assertEquals(1, multipleProp.getMinCount());
        assertEquals(2, multipleProp.getMaxCount());
        assertTrue(multipleProp.getComboItems().isEmpty());
    }

    @Test
    public void decimalRangeGivesInclusiveBoundsAndItsScope() {
        EntityMetadata bill = TestHost.newBill("fp_decimal");
        // Three cases: both bounds, a blank min, and no range at all.
        add(bill, "both", new NoCodeDecimalField()).setDataRange(new NoCodeDataRangeField("1", "10"));
        add(bill, "maxonly", new NoCodeDecimalField()).setDataRange(new NoCodeDataRangeField("", "10"));
        add(bill, "none", new NoCodeDecimalField());
        MainEntityType type = build(bill);
        NoCodeDecimalProp both = (NoCodeDecimalProp) type.getProperty("both");
        assertEquals(new BigDecimal("1"), both.getMin());
        assertEquals(new BigDecimal("10"), both.getMax());
        assertTrue(both.isInclMin() && both.isInclMax());
        // Given bounds are inclusive, and the scope text brackets them as [1,10].
        assertEquals("[1,10]", both.getDataScope());
        NoCodeDecimalProp maxOnly = (NoCodeDecimalProp) type.getProperty("maxonly");
        // A blank min yields a null, non-inclusive min, and the scope leaves the lower side empty.
        assertNull(maxOnly.getMin());
        assertFalse(maxOnly.isInclMin());
        assertEquals(new BigDecimal("10"), maxOnly.getMax());
        assertEquals("[,10]", maxOnly.getDataScope());
        NoCodeDecimalProp none = (NoCodeDecimalProp) type.getProperty("none");
        assertNull(none.getMax());
        // Without a range the scope is empty and the decimal accepts null.
        assertEquals("", none.getDataScope());
        assertTrue(none.isEnableNull());
    }

    @Test
    public void dateFormatsChooseFormatEditorAndFilterControl() {
        // Each row: format type, expected format string, client and filter control type, and
        // server editor class.
        String[][] formats = {{"0", "yyyy-MM-dd HH:mm:ss", "datetime", "NoCodeDateTimeEdit"}, {"1", "yyyy-MM-dd", "date", "NoCodeDateEdit"},
                {"2", "yyyy-MM", "month", "NoCodeYearMonthEdit"}, {"3", "yyyy", "year", "NoCodeYearEdit"}};
        EntityMetadata bill = TestHost.newBill("fp_date");
        for (String[] format : formats) {
            add(bill, "d" + format[0], new NoCodeDateField()).setFormatType(format[0]);
        }
        MainEntityType type = build(bill);
        for (String[] format : formats) {
            NoCodeDateField field = (NoCodeDateField) bill.getItemById("d" + format[0]);
            NoCodeDateTimeProp prop = (NoCodeDateTimeProp) type.getProperty("d" + format[0]);
            assertEquals(format[1], prop.getFormatString());
            assertEquals(format[2], prop.getClientType());
            assertEquals(format[2], prop.getFilterControlType());
            assertEquals(format[2], field.createEditor().get("type"));
            assertEquals(format[3], field.buildServerEditor().getClass().getSimpleName());
            // Only format 1 sets the Date region type; the others leave 0.
            assertEquals("1".equals(format[0]) ? FormatTypes.Date.getValue() : 0, prop.getRegionType());
        }
    }

    @Test
    public void dateRangeRegistersBeginAndEndInDateAndTimeModes() {
        EntityMetadata bill = TestHost.newBill("fp_range");
        NoCodeDateRangeField days = add(bill, "days", new NoCodeDateRangeField());
        // days gives an end column name and requires input; times, below, does neither and uses
        // format 0.
        days.setEndDateFieldName("fdays_end");
        days.setMustInput(true);
        days.setDateRangeDefValue(new NoCodeRangeInputTextField("2020-01-02", "2020-01-05"));
        NoCodeDateRangeField times = add(bill, "times", new NoCodeDateRangeField());
        times.setFormatType("0");
        times.setDateRangeDefValue(new NoCodeRangeInputTextField("2020-01-02", "2020-01-05 08:30:00"));
        MainEntityType type = build(bill);
        NoCodeDateTimeProp begin = (NoCodeDateTimeProp) type.getProperty("days_startdate");
        NoCodeDateTimeProp end = (NoCodeDateTimeProp) type.getProperty("days_enddate");
        assertTrue(begin.isStartDateTimeRange());
        // Start and end each name the other as the related half of the range.
        assertEquals("days_enddate", begin.getRelateDateTimeRange());
        assertEquals("days_startdate", end.getRelateDateTimeRange());
        assertEquals("fdays_end", end.getAlias());
        // With an end field name the end half is stored under that alias and not DB-ignored;
        // without one, as for times, it is DB-ignored.
        assertFalse(end.isDbIgnore());
        // Must-input carries over to the end half.
        assertTrue(end.isMustInput());
        // The end's display name is the range key joined to a suffix by a dot.
        assertEquals("days.结束", end.getDisplayName().toString());
        // The end half takes format 1 when none was set, hence the Date region type.
        assertEquals("1", end.getFormatType());
        assertEquals(FormatTypes.Date.getValue(), end.getRegionType());
        assertEquals("2020-01-02", begin.getNoCodeDefValue());
        assertEquals("daterange", days.createEditor().get("type"));
        NoCodeDateTimeProp timeBegin = (NoCodeDateTimeProp) type.getProperty("times_startdate");
        NoCodeDateTimeProp timeEnd = (NoCodeDateTimeProp) type.getProperty("times_enddate");
        assertEquals("0", timeEnd.getFormatType());
        assertTrue(timeEnd.isDbIgnore());
        assertFalse(timeEnd.isMustInput());
        // In time mode a date-only default gains a midnight time part, while a full date-time
        // default is kept as given.
        assertEquals("2020-01-02 00:00:00", timeBegin.getNoCodeDefValue());
        assertEquals("2020-01-05 08:30:00", timeEnd.getNoCodeDefValue());
        // The editor type switches from daterange to timerange with the format.
        assertEquals("timerange", times.createEditor().get("type"));
    }

    @Test
    public void referencesCarryTargetDisplayFieldsAndDbType() {
        EntityMetadata bill = TestHost.newBill("fp_ref");
        NoCodeRefBillField single = add(bill, "single", new NoCodeRefBillField());
        // The app prefix before the comma is stripped from the target id.
        single.setBillEntityIdEx("app," + TARGET_ID);
        single.setPropsDisplay("name,number");
        single.setMulti(1);
        // With this range on a single reference, the field reports NCLOB storage and length 2020.
        single.setDataRange(new NoCodeDataRangeField("0", "101"));
        NoCodeMulRefBillField many = add(bill, "many", new NoCodeMulRefBillField());
        many.setBillEntityIdEx("app," + TARGET_ID);
        many.setMulti(5);
        many.setPropsDisplay("name");
        NoCodeMulRefBillField one = add(bill, "one", new NoCodeMulRefBillField());
        one.setBillEntityIdEx(TARGET_ID);
        one.setPropsDisplay("name,number");
        MainEntityType type = build(bill);
        NoCodeRefBillProp singleProp = (NoCodeRefBillProp) type.getProperty("single");
        assertEquals(TARGET_ID, singleProp.getBillEntityId());
        // Of name,number only name comes out as the display property.
        assertEquals("name", singleProp.getDisplayProp());
        assertEquals(Types.NCLOB, single.getFieldDBType());
        assertEquals(2020, single.getFieldLen());
        NoCodeMulRefBillProp manyProp = (NoCodeMulRefBillProp) type.getProperty("many");
        assertEquals(TARGET_ID, manyProp.getBillEntityId());
        assertEquals(5, manyProp.getMulti());
        // 2011 is the value of java.sql.Types.NCLOB.
        assertEquals(2011, manyProp.getDbType());
        assertEquals(3600, many.getFieldLen());
        NoCodeRefBillProp oneProp = (NoCodeRefBillProp) type.getProperty("one");
        // Without the app prefix the property names the target by its type name fp_target; its id
        // is handled as a string, and the property is DB-ignored.
        assertEquals("fp_target", oneProp.getBillEntityId());
        assertEquals("name", oneProp.getDisplayProp());
        assertTrue(oneProp.isRefPropIdIsString());
        assertTrue(oneProp.isDbIgnore());
    }

    @Test
    public void referenceWithoutTargetOrWithADeletedOneRecordsABuildError() {
        EntityMetadata bill = TestHost.newBill("fp_noref");
        NoCodeRefBillField none = add(bill, "none", new NoCodeRefBillField());
        NoCodeMulRefBillField deleted = add(bill, "deleted", new NoCodeMulRefBillField());
        deleted.setBillEntityIdEx("fp_deleted_form");
        MainEntityType type = build(bill);
        // No target at all gives a null bill entity id and a BillEntityId build error.
        assertNull(((NoCodeRefBillProp) type.getProperty("none")).getBillEntityId());
        assertEquals("1:BillEntityId:“none”关联的“关联其他表单”不能为空", none.getBuildErrors().get(0));
        // A target that no longer resolves gives a BaseEntityId build error and a null id on both
        // the field and its property.
        assertEquals("1:BaseEntityId:“deleted”中的属性“关联其他表单”已被删除", deleted.getBuildErrors().get(0));
        assertNull(deleted.getBillEntityId());
        assertNull(((NoCodeRefBillProp) type.getProperty("deleted")).getBillEntityId());
    }

    @Test
    public void attachmentRowsHaveTheirOwnType() {
        EntityMetadata bill = TestHost.newBill("fp_attachment");
        // A table name gives the attachment rows a stored item type aliased to that table; without
        // one the item type is DB-ignored.
        add(bill, "stored", new NoCodeAttachmentUploadField()).setTableName("t_fp_attachment");
        add(bill, "unstored", new NoCodeAttachmentUploadField());
        MainEntityType type = build(bill);
        NoCodeAttachmentProp stored = (NoCodeAttachmentProp) type.getProperty("stored");
        assertEquals("stored", stored.getDynamicCollectionItemPropertyType().getName());
        assertEquals("t_fp_attachment", stored.getDynamicCollectionItemPropertyType().getAlias());
        assertFalse(stored.getDynamicCollectionItemPropertyType().isDbIgnore());
        // The attachment's data range max is 9 though none was set.
        assertEquals("9", stored.getDataRange().getMax());
        assertTrue(((NoCodeAttachmentProp) type.getProperty("unstored")).getDynamicCollectionItemPropertyType().isDbIgnore());
    }

    @Test
    public void entriesTakeRequiredFieldsAndReferenceTableSettings() {
        EntityMetadata bill = TestHost.newBill("fp_entries");
        add(bill, "lines", new NoCodeEntryEntity());
        add(bill, "product", new NoCodeTextField()).setParentId("lines");
        NoCodeTextField note = add(bill, "note", new NoCodeTextField());
        note.setParentId("lines");
        // FieldRequired 2 on a single child field makes the whole entry must-input.
        note.getCustomProperties().put("FieldRequired", "2");
        NoCodeRefBillTable table = add(bill, "table", new NoCodeRefBillTable());
        table.setSourceForm("1");
        table.setDefaultRows(2);
        // Custom showType 3 on the table comes out as 2 on its property, and Status view becomes
        // its grid status.
        table.getCustomProperties().put("showType", "3");
        table.getCustomProperties().put("Status", "view");
        MainEntityType type = build(bill);
        EntryProp linesProp = (EntryProp) type.getProperty("lines");
        assertTrue(linesProp.isEntryMustInput());
        assertTrue(linesProp.getDynamicCollectionItemPropertyType().getProperty("note") instanceof NoCodeTextProp);
        NoCodeRefBillTableProp tableProp = (NoCodeRefBillTableProp) type.getProperty("table");
        assertEquals("table", tableProp.getId());
        assertEquals("2", tableProp.getCustomProperty("showType"));
        assertEquals("view", tableProp.getGridStatus());
        // In this setup the new button shows and the select button does not.
        assertTrue(tableProp.canShowNewBtn());
        assertFalse(tableProp.canShowSelectBtn());
        assertEquals("NoCodeRefBillTable", ExtEntityItemTypes.getFieldType(tableProp));
    }
}
