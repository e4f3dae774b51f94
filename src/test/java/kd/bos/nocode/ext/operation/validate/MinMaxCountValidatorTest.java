/*
 * Tests the min/max count rules of the field validator by running SaveHost.validate and comparing
 * the exact list of messages in order. billType gives a bill type a multi-select, an attachment
 * field and an image field, each with a data range, plus an optional multi-reference. bill fills
 * one record with the given counts. The first test puts every field just inside its range on one
 * bill and just outside on another. The second test moves the select field into an entry and uses
 * a zero minimum, which changes how the message is worded.
 */
package kd.bos.nocode.ext.operation.validate;

import static kd.bos.nocode.ext.TestHost.add;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.MainEntityType;
import kd.bos.metadata.entity.EntityMetadata;
import kd.bos.nocode.ext.TestHost;
import kd.bos.nocode.ext.metadata.entity.NoCodeEntryEntity;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeAttachmentUploadField;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeDataRangeField;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeImageUploadField;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeMulRefBillField;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeSelectItemField;

public class MinMaxCountValidatorTest {
    @BeforeClass
    public static void loadModule() throws ClassNotFoundException {
        TestHost.load();
    }

    /** A bill with a multi-select (in the entry parentId, if any), attachments and images of the ranges (min, max pairs) and, if multiReference, a multi-reference of 0 to 2. */
    private static MainEntityType billType(String key, String parentId, String[] ranges, boolean multiReference) {
        EntityMetadata meta = TestHost.newBill(key);
        NoCodeSelectItemField tags = add(meta, "tags", new NoCodeSelectItemField());
        // The expected messages count "a,b,c" as three selections against a maximum of 2, so with
        // this item type the tags value is read as a comma-separated list.
        tags.setSelectItemType(1);
        tags.setDataRange(new NoCodeDataRangeField(ranges[0], ranges[1]));
        if (parentId != null) {
            add(meta, parentId, new NoCodeEntryEntity());
            tags.setParentId(parentId);
        }
        // ranges is read in pairs: indices 0–1 bound tags, 2–3 bound files and 4–5 bound photos.
        // An array shorter than six elements throws ArrayIndexOutOfBoundsException before the type
        // is built.
        add(meta, "files", new NoCodeAttachmentUploadField()).setDataRange(new NoCodeDataRangeField(ranges[2], ranges[3]));
        add(meta, "photos", new NoCodeImageUploadField()).setDataRange(new NoCodeDataRangeField(ranges[4], ranges[5]));
        if (multiReference) {
            NoCodeMulRefBillField partners = add(meta, "partners", new NoCodeMulRefBillField());
            partners.setMulti(3);
            // The partners range is fixed at 0 to 2 and does not come from ranges.
            partners.setDataRange(new NoCodeDataRangeField("0", "2"));
        }
        return meta.buildDataEntityType();
    }

    private static DynamicObject bill(MainEntityType type, String tags, int files, String photos, String partners) {
        DynamicObject bill = new DynamicObject(type);
        bill.set("tags", tags);
        // Attachments are counted by the rows of the files collection, so one row is added per
        // requested file instead of setting a value.
        for (int i = 0; i < files; i++) {
            bill.getDynamicObjectCollection("files").addNew();
        }
        // The photos value is a JSON array string, and the number of its elements is checked
        // against the image range.
        bill.set("photos", photos);
        bill.set("partners", partners);
        return bill;
    }

    @Test
    public void countsOutsideTheirRangesAreReportedForEachKindOfField() {
        MainEntityType type = billType("vm_counts", null, new String[]{"1", "2", "0", "1", "1", "2"}, true);
        DynamicObject within = bill(type, "a", 1, "[\"p1\"]", "1,2");
        // outside breaks every range once: 3 tags against a maximum of 2, 2 files against 1, 3
        // photos against 2 and 3 partners against 2. within breaks none, so all four expected
        // messages come from outside, in field order.
        DynamicObject outside = bill(type, "a,b,c", 2, "[\"p1\",\"p2\",\"p3\"]", "1,2,3");
        assertEquals(Arrays.asList("“tags”选择数量不能小于1，不能大于2", "上传附件数量不能多于1个", "上传图片数量不能多于2张,少于1张",
                "“partners”选择数量不能小于0，不能大于2"), SaveHost.validate(type, within, outside));
    }

    @Test
    public void theMessageNamesTheEntryRowAndLeavesOutAZeroMinimum() {
        // With these ranges, files must number 1 to 2 and photos 0 to 1, and tags lives in the
        // items entry.
        MainEntityType type = billType("vm_messages", "items", new String[]{"1", "2", "1", "2", "0", "1"}, false);
        // The head has 0 files, below the minimum of 1, and 2 photos, above the maximum of 1.
        DynamicObject bill = bill(type, null, 0, "[\"p1\",\"p2\"]", null);
        bill.getDynamicObjectCollection("items").addNew().set("tags", "a");
        // Row 1 has one tag and passes the 1 to 2 rule. Row 2 has three tags, so it is reported
        // and the message names it as row 2 of items.
        bill.getDynamicObjectCollection("items").addNew().set("tags", "a,b,c");
        // The photo message leaves out the lower bound because its minimum is 0. The file message
        // keeps both bounds because its minimum is 1.
        assertEquals(Arrays.asList("items第2行，“tags”选择数量不能小于1，不能大于2。", "上传附件数量不能多于2个,少于1个", "上传图片数量不能多于1张"),
                SaveHost.validate(type, bill));
    }
}
