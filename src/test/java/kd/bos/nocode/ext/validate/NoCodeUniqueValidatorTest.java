/*
 * Checks the save-time uniqueness rule on no-code text fields. Each test builds a bill type with a
 * unique "name" field, stores some records through SaveServiceHelper, then passes in-memory
 * records to SaveHost.validate and asserts the list of error messages it returns. The cases cover
 * duplicates within one batch, clashes with stored rows, and an entry column compared with the
 * table of the bill its reference table points to.
 */
package kd.bos.nocode.ext.validate;

import static kd.bos.nocode.ext.TestHost.add;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.property.EntryProp;
import kd.bos.metadata.entity.EntityMetadata;
import kd.bos.nocode.ext.TestHost;
import kd.bos.nocode.ext.metadata.entity.NoCodeRefBillTable;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeTextField;
import kd.bos.nocode.ext.operation.validate.SaveHost;
import kd.bos.nocode.ext.property.NoCodeTextProp;
import kd.bos.servicehelper.operation.SaveServiceHelper;

public class NoCodeUniqueValidatorTest {
    @BeforeClass
    public static void loadModule() throws ClassNotFoundException {
        // Loads the test host once for the class, before any bill is built.
        TestHost.load();
    }

    /** A published bill (its type registered) stored in t_nc_ + key, with a unique text "name". */
    private static MainEntityType publish(String key) {
        EntityMetadata meta = TestHost.newBill(key);
        // Each test passes its own key, so each test's bill gets its own table name.
        meta.getRootEntity().setTableName("t_nc_" + key);
        add(meta, "name", new NoCodeTextField());
        MainEntityType type = meta.buildDataEntityType();
        ((NoCodeTextProp) type.getProperty("name")).setUnique(true);
        // Registering under the key lets a reference table name this bill by key, as the third
        // test does with "vuref".
        EntityMetadataCache.register(key, type);
        return type;
    }

    /**
     * An unsaved record of the type holding only the given name.
     */
    private static DynamicObject record(MainEntityType type, String name) {
        DynamicObject record = new DynamicObject(type);
        record.set("name", name);
        return record;
    }

    @Test
    public void aValueRepeatedInTheBatchIsReportedOnEachOfItsRecords() {
        MainEntityType type = publish("vubatch");
        // Four records A, "", A, "": the two A's give one message each, so two in all, while the
        // two empty values are not reported as duplicates of each other.
        assertEquals(Arrays.asList("“name”的值存在重复", "“name”的值存在重复"), SaveHost.validate(type,
                record(type, "A"), record(type, ""), record(type, "A"), record(type, "")));
    }

    @Test
    public void aValueStoredForAnotherRecordIsReportedWhileTheRecordsOwnPasses() {
        MainEntityType type = publish("vustored");
        DynamicObject stored = record(type, "B");
        // Saving "B" puts a row in the bill's table for later records to clash with.
        SaveServiceHelper.save(new DynamicObject[]{stored});
        // A new record with "B" clashes with the stored row and gets one message.
        assertEquals(Collections.singletonList("“name”的值存在重复"), SaveHost.validate(type, record(type, "B")));
        // The stored record itself passes, because its own row is not counted against it.
        assertEquals(Collections.emptyList(), SaveHost.validate(type, stored));
        stored.set("name", "C");
        // Once the stored record's value is "C" in the batch, its old "B" row no longer counts, so
        // a new "B" in the same batch passes too.
        assertEquals(Collections.emptyList(), SaveHost.validate(type, stored, record(type, "B")));
    }

    @Test
    public void aReferenceTableColumnIsCheckedAgainstTheReferencedBillsTable() {
        MainEntityType referenced = publish("vuref");
        // The referenced bill holds "D", the value the second entry row will clash with.
        SaveServiceHelper.save(new DynamicObject[]{record(referenced, "D")});
        EntityMetadata meta = TestHost.newBill("vu_owner");
        // The history entry is a reference table pointing at "vuref" by key, which is why that
        // bill was registered.
        add(meta, "history", new NoCodeRefBillTable()).setBillEntityIdEx("vuref");
        add(meta, "name", new NoCodeTextField()).setParentId("history");
        MainEntityType type = meta.buildDataEntityType();
        ((NoCodeTextProp) ((EntryProp) type.getProperty("history")).getItemType().getProperty("name")).setUnique(true);
        DynamicObject bill = new DynamicObject(type);
        bill.getDynamicObjectCollection("history").addNew().set("name", "E");
        bill.getDynamicObjectCollection("history").addNew().set("name", "D");
        // Only row 2 ("D") is reported, with a 1-based row number and the entry key in the
        // message; row 1 ("E") is not in the referenced table.
        assertEquals(Collections.singletonList("“history”中“name”的第2行的值存在重复。"), SaveHost.validate(type, bill));
    }
}
