/*
 * Checks how field, entry, reference table and biz button layouts build their client maps with
 * createControl and their runtime controls with buildRuntimeControl. Most tests bind a fresh field
 * to a layout through bound and inspect the map directly. The entry and button tests first place
 * the layouts on a TestHost form, because the columns come from child layouts and the permission
 * item is read from the form operation cache. Some layout settings, such as FieldRequired, also
 * write back into the bound field or entity.
 */
package kd.bos.nocode.ext.metadata.form.control;

import static kd.bos.nocode.ext.TestHost.layout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.form.FormMetadataCache;
import kd.bos.form.control.EntryGrid;
import kd.bos.metadata.entity.commonfield.Field;
import kd.bos.metadata.form.FormMetadata;
import kd.bos.metadata.form.control.FieldAp;
import kd.bos.nocode.ext.TestHost;
import kd.bos.nocode.ext.form.control.NoCodeBizButton;
import kd.bos.nocode.ext.form.control.NoCodeEntryFieldAp;
import kd.bos.nocode.ext.form.control.NoCodeRefBillTableGrid;
import kd.bos.nocode.ext.metadata.entity.NoCodeEntryEntity;
import kd.bos.nocode.ext.metadata.entity.NoCodeRefBillTable;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeAttachmentUploadField;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeDateRangeField;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeGraphicDisplayField;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeMulRefBillField;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeRichTextField;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeSelectItemField;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeTextField;

@SuppressWarnings("unchecked")
public class NoCodeControlApTest {
    /**
     * Loads the module once for the class before any layout is built.
     */
    @BeforeClass
    public static void loadModule() throws ClassNotFoundException {
        TestHost.load();
    }

    /**
     * Gives the layout and the field the same key, uses that key as the field name, then binds the
     * field. The layout is returned with its own type so that subclass setters stay available.
     */
    private static <T extends FieldAp> T bound(T ap, String key, Field<?> field) {
        ap.setKey(key);
        field.setKey(key);
        field.setName(new LocaleString(key));
        ap.setField(field);
        return ap;
    }

    @Test
    public void fieldLayoutFlattensItsEditorAndMarksRequiredInput() {
        NoCodeTextField field = new NoCodeTextField();
        NoCodeTextFieldAp ap = bound(new NoCodeTextFieldAp(), "ca_title", field);
        // A blank help tip is expected to be left out of the control map rather than sent as a
        // blank.
        ap.setHelpTips(" ");
        // The editor is merged into the control itself, so the map has type text and column span 1
        // at the top level and no nested item key.
        Map<String, Object> control = ap.createControl();
        assertEquals(Arrays.asList("text", 1, "show", "1", true), Arrays.asList(control.get("type"), control.get("columnSpan"),
                control.get("TitleArea"), control.get("Status"), control.get("ShowClearButton")));
        assertFalse(control.containsKey("item") || control.containsKey("helpTips") || control.containsKey("mi"));
        // Each row holds a FieldRequired value, the expected mi flag and the expected must input
        // of the field. "2" marks the input on the client only, "3" also makes the field must
        // input, and "1" clears both, undoing the "3" before it.
        for (String[] required : new String[][]{{"2", "true", "false"}, {"3", "true", "true"}, {"1", "false", "false"}}) {
            ap.getCustomProperties().put("FieldRequired", required[0]);
            assertEquals(Boolean.valueOf(required[1]), ap.createControl().get("mi"));
            assertEquals(Boolean.valueOf(required[2]), field.isMustInput());
        }
        // The runtime control keeps the status "1" from the client map in its custom properties.
        assertEquals("1", ap.buildRuntimeControl().getCustomProperties().get("Status"));
    }

    @Test
    public void multiReferenceShownAsATableHasNoControlOutsideAnEntry() {
        NoCodeMulRefBillField field = new NoCodeMulRefBillField();
        // Show type "2" shows the reference as a table. Under ca_root the control map is empty,
        // and after the parent id is set to ent the control is built with its key.
        field.setShowType("2");
        NoCodeFieldAp ap = bound(new NoCodeFieldAp(), "ca_refs", field);
        ap.setParentId("ca_root");
        assertTrue(ap.createControl().isEmpty());
        ap.setParentId("ent");
        assertEquals("ca_refs", ap.createControl().get("key"));
    }

    @Test
    public void fieldLayoutKindsAddTheirSettings() {
        NoCodeAttachmentUploadFieldAp files = bound(new NoCodeAttachmentUploadFieldAp(), "ca_files", new NoCodeAttachmentUploadField());
        // An empty max size is expected to come out as "20". The upload model "2", column span 4
        // and the 上传文件 button text are the defaults.
        files.setFileMaxSize("");
        Map<String, Object> control = files.createControl();
        assertEquals(Arrays.asList("20", "2", 4, "上传文件"), Arrays.asList(control.get("fileMaxSize"), control.get("uploadModel"),
                control.get("columnSpan"), control.get("buttonText")));
        NoCodeSelectItemField tags = new NoCodeSelectItemField();
        // Select item type 1 renders as checkbox.
        tags.setSelectItemType(1);
        assertEquals("checkbox", bound(new NoCodeSelectItemFieldAp(), "ca_tags", tags).createControl().get("type"));
        assertEquals(500, bound(new NoCodeRichTextFieldAp(), "ca_text", new NoCodeRichTextField()).createControl().get("defaultHeight"));
        // The system layout sends status "3" even though the text field sets no status.
        assertEquals("3", bound(new NoCodeSystemAp(), "ca_sys", new NoCodeTextField()).createControl().get("Status"));
        NoCodeDateRangeField period = new NoCodeDateRangeField();
        // A date range with format type "1" gets a width of 300px.
        period.setFormatType("1");
        assertEquals("300px", bound(new NoCodeDateRangeFieldAp(), "ca_period", period).getWidth().toString());
        NoCodeGraphicDisplayFieldAp notice = bound(new NoCodeGraphicDisplayFieldAp(), "ca_notice", new NoCodeGraphicDisplayField());
        // auto is not a whole number, so createControl is expected to throw NumberFormatException.
        // The try block fails the test if no exception is thrown.
        notice.setDefaultHeight("auto");
        try {
            notice.createControl();
            throw new AssertionError("a height that is no number is refused");
        } catch (NumberFormatException expected) {
            // the client needs a number of pixels
        }
    }

    @Test
    public void entryLayoutBuildsItsColumns() {
        FormMetadata form = TestHost.newForm("ca_bill");
        // The entry and its columns are laid out on one form, and the columns come from the
        // layouts whose parent is the entry id. The first column is the row sequence column:
        // dataIndex seq, width 100 and the seq name as header.
        NoCodeEntryAp entry = layout(form, new NoCodeEntryAp(), "ca_items", form.getRootAp().getId());
        entry.setEntry(new NoCodeEntryEntity());
        entry.setSeqName("行序号");
        NoCodeFieldAp qty = layout(form, new NoCodeFieldAp(), "ca_qty", entry.getId());
        qty.setField(new NoCodeTextField());
        // Expected on the column: status "4" makes it invisible and lock new,edit gives l 3. The
        // font size and the Visibility custom property pass through to the column and to its
        // editor.
        qty.setStatus("4");
        qty.setLock("new,edit");
        qty.setFontSize(14);
        qty.getCustomProperties().put("Visibility", "pc");
        // The key ca_Note is expected as ca_note in dataIndex, which shows the column index is
        // lower-cased.
        NoCodeEntryFieldAp note = layout(form, new NoCodeEntryFieldAp(), "ca_Note", entry.getId());
        note.setField(new NoCodeTextField());
        note.setStatus("4");
        List<Map<String, Object>> columns = (List<Map<String, Object>>) entry.createControl().get("columns");
        assertEquals(Arrays.asList("seq", 100, "行序号"), Arrays.asList(columns.get(0).get("dataIndex"), columns.get(0).get("width"),
                columns.get(0).get("header").toString()));
        Map<String, Object> column = columns.get(1);
        assertEquals(Arrays.asList("ca_qty", 3, false, 14, "pc"), Arrays.asList(column.get("dataIndex"), column.get("l"),
                column.get("visible"), column.get("fs"), ((Map<String, Object>) column.get("editor")).get("Visibility")));
        assertEquals(Arrays.asList("ca_note", false), Arrays.asList(columns.get(2).get("dataIndex"), columns.get(2).get("visible")));
        assertTrue(entry.buildRuntimeControl() instanceof EntryGrid);
    }

    @Test
    public void referenceTableLayoutBuildsItsControlAndGrid() {
        // A reference table keeps its reference bill key and multi 0 in both the client map and
        // the grid. Unlike a field layout, FieldRequired "2" here gives mi true and also sets the
        // table's entry must input.
        NoCodeRefBillTable table = new NoCodeRefBillTable();
        table.setRefBillKey("ca_head");
        table.setMulti(0);
        NoCodeEntryAp ap = new NoCodeEntryAp();
        ap.setKey("ca_table");
        ap.setEntry(table);
        ap.getCustomProperties().put("FieldRequired", "2");
        // Status "2" is expected as the grid status and is copied into the table's own custom
        // properties.
        ap.getCustomProperties().put("Status", "2");
        Map<String, Object> control = ap.createControl();
        assertEquals(Arrays.asList("reftable", 0, true, "请选择"), Arrays.asList(control.get("type"), control.get("multi"),
                control.get("mi"), control.get("emptytip").toString()));
        assertTrue(table.isEntryMustInput());
        NoCodeRefBillTableGrid grid = (NoCodeRefBillTableGrid) ap.buildRuntimeControl();
        assertEquals(Arrays.asList("ca_head", 0, "2", "2"), Arrays.asList(grid.getRefBillKey(), grid.getMulti(), grid.getGridStatus(),
                table.getCustomProperties().get("Status")));
        // Show type "1" empties the control map.
        table.setShowType("1");
        assertTrue(ap.createControl().isEmpty());
    }

    @Test
    public void bizButtonLayoutSendsItsOperationAndBuildsTheButton() {
        NoCodeBizButtonAp approve = new NoCodeBizButtonAp();
        approve.setKey("ca_approve");
        // Before the button belongs to any form, the map carries the key as opk and SecondConfirm
        // true, but no permissionItemId.
        approve.setTriggerProcess("7");
        approve.setInputForm("ca_bill$");
        Map<String, Object> alone = approve.createControl();
        assertEquals(Arrays.asList("bizButton", "ca_approve", true, false), Arrays.asList(alone.get("type"), alone.get("opk"),
                alone.get("SecondConfirm"), alone.containsKey("permissionItemId")));
        FormMetadata form = TestHost.newForm("ca_bill");
        // Once the button is on form ca_bill and its operation is registered in the cache,
        // createControl picks up the permission item p7.
        form.getItems().add(approve);
        FormMetadataCache.putFormOperation("ca_bill", "ca_approve", "donothing", Collections.singletonMap("permissionItemId", "p7"));
        assertEquals("p7", approve.createControl().get("permissionItemId"));
        // The runtime button keeps the key, the trigger process and the input form. Operation type
        // and input type both come out as "1".
        NoCodeBizButton button = (NoCodeBizButton) approve.buildRuntimeControl();
        assertEquals(Arrays.asList("ca_approve", "7", "1", "ca_bill$", "1"), Arrays.asList(button.getKey(), button.getTriggerProcess(),
                button.getOperationType(), button.getInputForm(), button.getInputType()));
    }
}
