/*
 * Tests the checks that NoCodeFieldValidator makes when driven through SaveHost. The cases are a
 * required head field, a phone-typed entry field, a validation preCondition that limits which
 * bills are checked, and the page-driven FieldRequired rules that read hidden fields from the form
 * view's page cache. Each test compares the exact messages in order.
 */
package kd.bos.nocode.ext.operation.validate;

import static kd.bos.nocode.ext.TestHost.add;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.metadata.entity.EntityMetadata;
import kd.bos.mvc.form.FormDataModel;
import kd.bos.mvc.form.FormView;
import kd.bos.nocode.ext.TestHost;
import kd.bos.nocode.ext.metadata.entity.NoCodeEntryEntity;
import kd.bos.nocode.ext.metadata.entity.NoCodeRefBillTable;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeTextField;
import kd.bos.nocode.ext.property.NoCodeTextProp;

public class NoCodeFieldValidatorTest {
    @BeforeClass
    public static void loadModule() throws ClassNotFoundException {
        TestHost.load();
    }

    /** A bill with a required head text and an entry of phone numbers. */
    private static MainEntityType billType(String key) {
        EntityMetadata bill = TestHost.newBill(key);
        // setMustInput(true) makes the empty string set on name in the first test produce the
        // "不能为空" message.
        add(bill, "name", new NoCodeTextField()).setMustInput(true);
        add(bill, "items", new NoCodeEntryEntity());
        NoCodeTextField product = add(bill, "product", new NoCodeTextField());
        product.setParentId("items");
        // The phone check runs separately on each row of items.
        product.setTextValidType("phone");
        return bill.buildDataEntityType();
    }

    @Test
    public void validateReportsTheErrorsOfTheFieldValidatorsOfHeadAndEntries() {
        MainEntityType type = billType("vf_save");
        DynamicObject bill = new DynamicObject(type);
        bill.set("name", "");
        DynamicObjectCollection items = bill.getDynamicObjectCollection("items");
        items.addNew().set("product", "13812345678");
        // Only the second row holds a bad number, so the message carries row number 2, counted
        // from 1.
        items.addNew().set("product", "123");
        assertEquals(Arrays.asList("“name”不能为空", "“items”第“2”行，“product”手机号校验失败"), SaveHost.validate(type, bill));
    }

    @Test
    public void aPreconditionKeepsOnlyTheRowsItAccepts() {
        MainEntityType type = billType("vf_pre");
        // The anonymous subclass puts a preCondition into every validator the property returns, so
        // whether the phone check runs depends on that filter expression.
        NoCodeTextProp phone = new NoCodeTextProp() {
            @Override
            public List<AbstractValidator> getValidators() {
                List<AbstractValidator> validators = super.getValidators();
                // The preCondition is an expression over the bill. Only bills whose name equals
                // 'b' get the phone check.
                validators.forEach(v -> v.getValidation().put("preCondition", "name = 'b'"));
                return validators;
            }
        };
        phone.setName("phone");
        phone.setDisplayName(new LocaleString("phone"));
        phone.setTextValidType("phone");
        // The property is added to the runtime type after it is built, not through EntityMetadata.
        type.addProperty(phone);
        DynamicObject[] bills = new DynamicObject[3];
        for (int i = 0; i < bills.length; i++) {
            bills[i] = new DynamicObject(type);
            // All three bills hold the same bad phone. Bill 0 is named "a" and is skipped, so
            // exactly two messages show that the filter kept bills 1 and 2. Every name is
            // non-empty, so the required rule on name adds nothing.
            bills[i].set("name", i == 0 ? "a" : "b");
            bills[i].set("phone", "123");
        }
        assertEquals(Arrays.asList("“phone”手机号校验失败", "“phone”手机号校验失败"), SaveHost.validate(type, bills));
    }

    @Test
    public void validateFieldRequiredRunsThePageDrivenRequiredRules() {
        EntityMetadata meta = TestHost.newBill("vf_page");
        add(meta, "always", new NoCodeTextField()).getCustomProperties().put("FieldRequired", "3");
        // The test shows that a field whose FieldRequired is "2" is not reported when the page
        // cache lists it as hidden, while one with the same code that is not hidden ("history") is
        // reported.
        add(meta, "hidden", new NoCodeTextField()).getCustomProperties().put("FieldRequired", "2");
        add(meta, "history", new NoCodeRefBillTable()).getCustomProperties().put("FieldRequired", "2");
        MainEntityType type = meta.buildDataEntityType();
        DynamicObject bill = new DynamicObject(type);
        FormView view = new FormView(new FormDataModel(bill));
        // The page cache entry holds a JSON array of the keys of hidden fields.
        view.getPageCache().put("nocodehiddenfields", "[\"hidden\"]");
        // The reference-table message ends with "!" while the text-field message does not, so the
        // wording depends on the kind of field.
        assertEquals(Arrays.asList("“always”不能为空", "“history”不能为空!"), SaveHost.validateFieldRequired(type, view, bill));
    }
}
