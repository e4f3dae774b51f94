/*
 * Tests the required-field checks for saving a no-code bill. It covers the messages for empty
 * fields on the head, an entry row and a sub-entry row, the rules for skipping an empty bill
 * number, and which languages a multi-language text must fill. Each test builds its own bill type
 * on the host loaded once before the class, then validates through SaveHost or a validator run
 * directly on a context.
 */
package kd.bos.nocode.ext.validate;

import static kd.bos.nocode.ext.TestHost.add;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.entity.EntryType;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.property.EntryProp;
import kd.bos.entity.property.MuliLangTextProp;
import kd.bos.entity.validate.ValidateContext;
import kd.bos.metadata.entity.EntityMetadata;
import kd.bos.nocode.ext.TestHost;
import kd.bos.nocode.ext.metadata.entity.NoCodeEntryEntity;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeBillNoField;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeTextField;
import kd.bos.nocode.ext.operation.validate.SaveHost;
import kd.bos.nocode.ext.property.NoCodeTextProp;
import kd.bos.servicehelper.operation.SaveServiceHelper;

public class NoCodeRequiredValidatorTest {
    @BeforeClass
    public static void loadModule() throws ClassNotFoundException {
        // Loads the host once for the class; every test then builds a bill type with its own
        // number.
        TestHost.load();
    }

    @Test
    public void anEmptyRequiredFieldIsReportedOnTheHeadAnEntryRowAndASubEntryRow() {
        EntityMetadata meta = TestHost.newBill("vq_rows");
        add(meta, "name", new NoCodeTextField()).setMustInput(true);
        add(meta, "items", new NoCodeEntryEntity());
        NoCodeTextField product = add(meta, "product", new NoCodeTextField());
        product.setParentId("items");
        product.setMustInput(true);
        MainEntityType type = meta.buildDataEntityType();
        NoCodeTextProp part = new NoCodeTextProp();
        part.setName("part");
        part.setMustInput(true);
        // Adds a "parts" sub-entry with a required "part" field under the items rows, so a
        // sub-entry level exists that the metadata alone does not build.
        SaveHost.subEntry((EntryType) ((EntryProp) type.getProperty("items")).getItemType(), "parts", part);
        DynamicObject bill = new DynamicObject(type);
        DynamicObjectCollection items = bill.getDynamicObjectCollection("items");
        // The first items row is complete. The second lacks product and holds two parts rows, the
        // second of which lacks part.
        items.addNew().set("product", "p1");
        DynamicObject row = items.addNew();
        row.getDynamicObjectCollection("parts").addNew().set("part", "x");
        row.getDynamicObjectCollection("parts").addNew();
        // Row numbers count from 1, and a sub-entry message names the field first and then its
        // entry and sub-entry rows.
        assertEquals(Arrays.asList("“name”不能为空", "“items”第2行：“product”不能为空", "“part”：“items”第2行，“parts”第2行不能为空"),
                SaveHost.validate(type, bill));
    }

    @Test
    public void anEmptyBillNumberPassesWithACodeRuleUnlessTheSkipOptionSaysOtherwise() {
        EntityMetadata meta = TestHost.newBill("vq_billno");
        add(meta, "billno", new NoCodeBillNoField()).setMustInput(true);
        MainEntityType type = meta.buildDataEntityType();
        DynamicObject bill = new DynamicObject(type);
        OperateOption skip = new OperateOption();
        skip.setVariableValue("skipbillnovalidator", "true");
        List<String> required = Collections.singletonList("“billno”不能为空");
        // With no code rule and no option, the empty bill number is reported.
        assertEquals(required, SaveHost.validate(type, bill));
        // The option set to "true" skips the bill-number check even though no code rule exists
        // yet.
        assertEquals(Collections.emptyList(), SaveHost.validate(SaveHost.context(type, skip, bill)));
        DynamicObject rule = new DynamicObject(TestHost.type("bos_coderule", "id", "bizobject", "org"));
        rule.set("bizobject", "vq_billno");
        // A saved code rule whose bizobject is this bill's number makes an empty bill number pass
        // on a plain validation.
        SaveServiceHelper.save(new DynamicObject[]{rule});
        assertEquals(Collections.emptyList(), SaveHost.validate(type, bill));
        skip.setVariableValue("skipbillnovalidator", "false");
        // With the option set to "false", the empty number is reported even though the code rule
        // exists.
        assertEquals(required, SaveHost.validate(SaveHost.context(type, skip, bill)));
    }

    @Test
    public void multiLanguageTextNamesTheLanguagesLeftEmpty() {
        MainEntityType type = TestHost.newBill("vq_lang").buildDataEntityType();
        MuliLangTextProp title = new MuliLangTextProp();
        title.setName("title");
        type.addProperty(title);
        DynamicObject english = new DynamicObject(type);
        english.set("title", new LocaleString(""));
        ((LocaleString) english.get("title")).put("en_US", "Title");
        DynamicObject chinese = new DynamicObject(type);
        chinese.set("title", new LocaleString("标题"));
        ValidateContext context = SaveHost.context(type, new OperateOption(), english, chinese);
        // With no must-input languages listed, only zh_CN is checked, and the message uses the
        // display name given to the validator, not the property name.
        assertEquals(Collections.singletonList("“标题”的“zh_CN”值不能为空"), run(title, context));
        context.getMustInputLang().addAll(Arrays.asList("zh_CN", "en_US"));
        // Once both languages are listed, the empty en_US value is reported as well, after the
        // zh_CN message.
        assertEquals(Arrays.asList("“标题”的“zh_CN”值不能为空", "“标题”的“en_US”值不能为空"), run(title, context));
    }

    /**
     * Runs the required validator on the property alone, outside the save operation, and returns
     * its messages.
     */
    private static List<String> run(MuliLangTextProp prop, ValidateContext context) {
        NoCodeRequiredValidator validator = new NoCodeRequiredValidator(prop, prop.getName(), "标题", prop.getValueComparator());
        validator.setValidateContext(context);
        // Feeds the validator the extended entities stored under the bill's own entity key, which
        // are the rows the context was built with.
        validator.setDataEntities(context.getExtendedDataEntitySet().FindByEntityKey(context.getBillEntityType().getName()));
        validator.validate();
        return SaveHost.messages(validator);
    }
}
