/*
 * Tests the pattern checks that NoCodeFieldValidator runs for the url, email, phone and idcard
 * text types, and how entry and sub-entry rows are named in their messages. It also checks that
 * RegexValidator refuses a configuration whose fields belong to two different entries. bill fills
 * the four kinds by position, and SaveHost builds the save context and collects the messages.
 */
package kd.bos.nocode.ext.operation.validate;

import static kd.bos.nocode.ext.TestHost.add;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.entity.EntryType;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.property.EntryProp;
import kd.bos.exception.KDBizException;
import kd.bos.metadata.entity.EntityMetadata;
import kd.bos.nocode.ext.TestHost;
import kd.bos.nocode.ext.metadata.entity.NoCodeEntryEntity;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeTextField;
import kd.bos.nocode.ext.property.NoCodeTextProp;

public class RegexValidatorTest {
    @BeforeClass
    public static void loadModule() throws ClassNotFoundException {
        TestHost.load();
    }

    /**
     * Values are matched to kinds by position. Fewer values leave the later fields unset, and more
     * than four overflow the kinds array.
     */
    private static DynamicObject bill(MainEntityType type, String... values) {
        DynamicObject bill = new DynamicObject(type);
        String[] kinds = {"url", "email", "phone", "idcard"};
        for (int i = 0; i < values.length; i++) {
            bill.set(kinds[i], values[i]);
        }
        return bill;
    }

    @Test
    public void eachTextTypeIsMatchedAgainstItsPatternAndAnEmptyValuePasses() {
        EntityMetadata meta = TestHost.newBill("vr_types");
        for (String kind : new String[]{"url", "email", "phone", "idcard"}) {
            add(meta, kind, new NoCodeTextField()).setTextValidType(kind);
        }
        MainEntityType type = meta.buildDataEntityType();
        DynamicObject good = bill(type, "https://example.com/a", "a.b@example.com", "13812345678", "11010119900307123X");
        // Each bad value yields exactly one message, in field order. For example, the 10-digit
        // phone fails where the 11-digit one passes.
        DynamicObject bad = bill(type, "example.com", "a.b@", "1381234567", "110101199013071234");
        // bill(type) leaves every field unset, and bill(type, "", " ") sets an empty url and a
        // blank email. Neither adds a message, so the four expected messages all come from bad.
        assertEquals(Arrays.asList("“url”网址校验失败", "“email”邮箱校验失败", "“phone”手机号校验失败", "“idcard”身份证号校验失败"),
                SaveHost.validate(type, good, bad, bill(type), bill(type, "", " ")));
    }

    @Test
    public void entryAndSubEntryRowsAreNamedInTheMessage() {
        EntityMetadata meta = TestHost.newBill("vr_rows");
        add(meta, "items", new NoCodeEntryEntity());
        NoCodeTextField mobile = add(meta, "mobile", new NoCodeTextField());
        mobile.setParentId("items");
        mobile.setTextValidType("phone");
        MainEntityType type = meta.buildDataEntityType();
        // This property is built directly rather than from metadata. subEntry later sets its
        // caption to its name, "email".
        NoCodeTextProp email = new NoCodeTextProp();
        email.setName("email");
        email.setTextValidType("email");
        // This attaches a sub-entry "parts" to the entry type of items after the type is built.
        // The bill then has three levels: the head, items rows, and parts rows under each items
        // row.
        SaveHost.subEntry((EntryType) ((EntryProp) type.getProperty("items")).getItemType(), "parts", email);
        DynamicObject bill = new DynamicObject(type);
        bill.getDynamicObjectCollection("items").addNew().set("mobile", "13812345678");
        DynamicObject row = bill.getDynamicObjectCollection("items").addNew();
        // Row 2 fails on mobile, and its second parts row fails on email. Row 1 and the first
        // parts row pass.
        row.set("mobile", "1");
        row.getDynamicObjectCollection("parts").addNew().set("email", "a@b.cn");
        row.getDynamicObjectCollection("parts").addNew().set("email", "x");
        // A sub-entry row message names the entry row and then the sub-entry row, joined by ", ".
        // The entry-only message uses "，" instead.
        assertEquals(Arrays.asList("“items”第“2”行，“mobile”手机号校验失败", "“items”第“2”行, “parts”第“2”行, “email”邮箱校验失败"),
                SaveHost.validate(type, bill));
    }

    @Test
    public void oneValidatorOverTheFieldsOfTwoEntriesIsAConfigurationError() {
        EntityMetadata meta = TestHost.newBill("vr_config");
        for (String entry : new String[]{"a", "b"}) {
            add(meta, entry, new NoCodeEntryEntity());
            add(meta, entry + "code", new NoCodeTextField()).setParentId(entry);
        }
        // The validator is configured by hand. Its validation map holds a description and a list
        // of field maps, each keyed by "id".
        RegexValidator validator = new RegexValidator();
        Map<String, Object> validation = new HashMap<>();
        validation.put("description", new LocaleString("编号"));
        // acode sits under entry a and bcode under entry b, so the two fields span two entries.
        validation.put("fields", Arrays.asList(Collections.singletonMap("id", "acode"), Collections.singletonMap("id", "bcode")));
        validator.setValidation(validation);
        validator.setOperationName("保存");
        // The context holds no bills, so the error comes from initializeConfiguration alone,
        // before any data is checked.
        validator.setValidateContext(SaveHost.context(meta.buildDataEntityType(), new OperateOption()));
        try {
            validator.initializeConfiguration();
            // The AssertionError is not a KDBizException, so the catch below does not swallow it
            // and the test fails when no error is raised.
            throw new AssertionError("no configuration error");
        } catch (KDBizException e) {
            // The message joins the operation name "保存" and the description "编号" set above with
            // the configuration error text.
            assertEquals("单据-保存，编号：配置错误，不允许在一个校验器中检查多个单据体的字段，请拆分为多个校验器", e.getMessage());
        }
    }
}
