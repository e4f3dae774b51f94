/*
 * Tests the save-time checks on a reference bill table field: whether an empty table is reported
 * as required, and whether its row count is kept within the configured range. The bill type is
 * built once, and each call to save resets the table property's FieldRequired and multi values,
 * fills the rows, seeds the page cache and returns the validation messages. The outcomes show that
 * page-cache entries for required state, hidden fields and field state can override what the table
 * property says.
 */
package kd.bos.nocode.ext.validate;

import static kd.bos.nocode.ext.TestHost.add;
import static org.junit.Assert.assertEquals;

import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.MainEntityType;
import kd.bos.metadata.entity.EntityMetadata;
import kd.bos.mvc.form.FormDataModel;
import kd.bos.mvc.form.FormView;
import kd.bos.nocode.ext.TestHost;
import kd.bos.nocode.ext.metadata.entity.NoCodeRefBillTable;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeDataRangeField;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeTextField;
import kd.bos.nocode.ext.operation.validate.SaveHost;
import kd.bos.nocode.ext.property.NoCodeRefBillTableProp;

public class NoCodeRefTableValidatorTest {
    /**
     * Shared by all tests, so any property settings on it persist between calls.
     */
    private static MainEntityType type;

    /** A bill with the reference table "history" of 1 to 2 rows. */
    @BeforeClass
    public static void loadModule() throws ClassNotFoundException {
        TestHost.load();
        EntityMetadata meta = TestHost.newBill("vt_bill");
        // The table's allowed row count is 1 to 2, which the range messages below quote.
        add(meta, "history", new NoCodeRefBillTable()).setDataRange(new NoCodeDataRangeField("1", "2"));
        add(meta, "name", new NoCodeTextField()).setParentId("history");
        type = meta.buildDataEntityType();
    }

    /** The messages of saving a bill with the rows, the table's FieldRequired and multi, and the page cache's key-value pairs. */
    private static List<String> save(int rows, String fieldRequired, int multi, String... cache) {
        // The property is shared across calls, so both settings are written on every call rather
        // than left over from the last test.
        NoCodeRefBillTableProp table = (NoCodeRefBillTableProp) type.getProperty("history");
        table.setCustomProperty("FieldRequired", fieldRequired);
        table.setMulti(multi);
        DynamicObject bill = new DynamicObject(type);
        for (int i = 0; i < rows; i++) {
            bill.getDynamicObjectCollection("history").addNew().set("name", "r" + i);
        }
        FormView view = new FormView(new FormDataModel(bill));
        for (int i = 0; i < cache.length; i += 2) {
            // Cache arguments are key/value pairs; an odd count throws
            // ArrayIndexOutOfBoundsException.
            view.getPageCache().put(cache[i], cache[i + 1]);
        }
        return SaveHost.validateFieldRequired(type, view, bill);
    }

    private static List<String> message(String text) {
        return Collections.singletonList(text);
    }

    @Test
    public void aRequiredTableWithoutRowsIsReported() {
        // FieldRequired "3" with no rows gives the required message instead of the range message.
        assertEquals(message("“history”不能为空!"), save(0, "3", 1));
    }

    @Test
    public void aRowCountOutsideTheRangeIsReportedAndASingleRowTableTakesOneRowAtMost() {
        assertEquals(message("“history”至少要录入1条数据"), save(0, null, 1));
        assertEquals(message("“history”最多只能录入2条数据"), save(3, null, 1));
        // With multi 0 and no rows nothing is reported, so the minimum of 1 is not applied; the
        // next line shows the maximum drops to 1.
        assertEquals(Collections.emptyList(), save(0, null, 0));
        assertEquals(message("“history”最多只能录入1条数据"), save(2, null, 0));
    }

    @Test
    public void thePageCacheDecidesWhetherTheTableIsRequiredOrHidden() {
        String required = "“history”不能为空!";
        assertEquals(message(required), save(0, "2", 1));
        // A required-map value of "6" in the cache overrides FieldRequired "2", so only the range
        // check remains.
        assertEquals(message("“history”至少要录入1条数据"), save(0, "2", 1, "nocodefieldrequiredmap", "{\"history\":\"6\"}"));
        assertEquals(message(required), save(0, null, 1, "nocodefieldrequiredmap", "{\"history\":\"5\"}"));
        // Listing the table as hidden skips the check for FieldRequired "2" but not for "3", as
        // the next line shows.
        assertEquals(Collections.emptyList(), save(0, "2", 1, "nocodehiddenfields", "[\"history\"]"));
        assertEquals(message(required), save(0, "3", 1, "nocodehiddenfields", "[\"history\"]"));
        // A field-state entry of "1" keeps the check even when the table is hidden, while "3" on
        // the following line drops it.
        assertEquals(message(required), save(0, "2", 1, "nocodehiddenfields", "[\"history\"]", "nocodefieldstatemap", "{\"history\":\"1\"}"));
        assertEquals(Collections.emptyList(), save(0, "2", 1, "nocodefieldstatemap", "{\"history\":\"3\"}"));
    }
}
