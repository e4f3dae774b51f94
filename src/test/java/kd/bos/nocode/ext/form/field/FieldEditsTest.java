/*
 * Tests the no-code field edits on bill fe_bill. It covers how date and date range edits turn
 * posted values into model values, and how text edits mask or hide what they show. It also covers
 * when a permission-hidden field reads as empty, and that renaming an attachment raises a
 * data-changed rule event. defineBill lays out one field per case once, and each test opens record
 * 81 afresh. Values go in through postBack or setValue and come out through the model or
 * getBindingValue.
 */
package kd.bos.nocode.ext.form.field;

import static kd.bos.nocode.ext.TestHost.layout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import kd.bos.bill.OperationStatus;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.entity.rule.RuleContainer;
import kd.bos.exception.KDBizException;
import kd.bos.form.BindingContext;
import kd.bos.form.field.FieldEdit;
import kd.bos.metadata.form.FormMetadata;
import kd.bos.mvc.form.FormRuleContainer;
import kd.bos.mvc.form.FormView;
import kd.bos.nocode.ext.TestHost;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeAttachmentUploadField;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeDateField;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeDateRangeField;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeTextField;
import kd.bos.nocode.ext.metadata.form.control.NoCodeFieldAp;
import kd.bos.servicehelper.permission.nocode.NoCodePermissionServiceHelper;

public class FieldEditsTest {
    private static FormMetadata form;
    private FormView view;

    /** The bill fe_bill with a field of each edit, the texts masked as given ("pwd" a password). */
    @BeforeClass
    public static void defineBill() throws ClassNotFoundException {
        TestHost.load();
        form = TestHost.newForm("fe_bill");
        // fe_year gets format type "3" and fe_month "2". The date test posts "2024" to the first
        // and "2024-05" to the second.
        for (String[] date : new String[][]{{"fe_year", "3"}, {"fe_month", "2"}}) {
            NoCodeDateField field = new NoCodeDateField();
            field.setFormatType(date[1]);
            layout(form, new NoCodeFieldAp(), date[0], field);
        }
        NoCodeDateRangeField period = new NoCodeDateRangeField();
        period.setFormatType("1");
        layout(form, new NoCodeFieldAp(), "fe_period", period);
        // Each row holds the key, the text valid type, and the mask type, which is blank for no
        // masking.
        for (String[] text : new String[][]{{"fe_name", "", "2"}, {"fe_pwd", "pwd", ""}, {"fe_mail", "email", "4"},
                {"fe_phone", "phone", "3"}, {"fe_note", "", ""}}) {
            NoCodeTextField field = new NoCodeTextField();
            field.setTextValidType(text[1]);
            // A blank mask type leaves dataMasking null. Otherwise it is JSON whose maskType uses
            // the same keys as DataMaskFactory.
            field.setDataMasking(text[2].isEmpty() ? null : "{\"maskType\":\"" + text[2] + "\"}");
            layout(form, new NoCodeFieldAp(), text[0], field);
        }
        layout(form, new NoCodeFieldAp(), "fe_files", new NoCodeAttachmentUploadField());
    }

    @Before
    public void openBill() {
        view = TestHost.open(form, 81L, OperationStatus.EDIT);
    }

    private FieldEdit edit(String key) {
        return (FieldEdit) view.getControl(key);
    }

    private Object shown(String key, Object value) {
        // Passing null reads the current model value without writing anything.
        if (value != null) {
            view.getModel().setValue(key, value);
        }
        return edit(key).getBindingValue(new BindingContext(view.getModel().getDataEntity(), 0));
    }

    private void refused(String key, Object value) {
        try {
            // If postBack accepts the value, the AssertionError thrown is not a KDBizException, so
            // it escapes and fails the test.
            edit(key).postBack(value, -1, -1);
            throw new AssertionError(value + " is refused");
        } catch (KDBizException expected) {
            // not a date of the edit's format
        }
    }

    @Test
    public void yearAndYearMonthEditsPostDates() throws Exception {
        edit("fe_year").postBack("2024", -1, -1);
        edit("fe_month").postBack("2024-05", -1, -1);
        assertEquals(new SimpleDateFormat("yyyy").parse("2024"), view.getModel().getValue("fe_year"));
        assertEquals(new SimpleDateFormat("yyyy-MM").parse("2024-05"), view.getModel().getValue("fe_month"));
        // A Date posted directly is stored unchanged, here the epoch.
        Date date = new Date(0);
        edit("fe_year").postBack(date, -1, -1);
        assertEquals(date, view.getModel().getValue("fe_year"));
        edit("fe_month").postBack(null, -1, -1);
        assertNull(view.getModel().getValue("fe_month"));
        // The Integer 2024 is refused although the string "2024" was accepted. "May" does not
        // match the year-month format.
        refused("fe_year", 2024);
        refused("fe_month", "May");
        // With mvc.dst.offset.enable set, "2024-05" is stored at noon on 1 May: zero-based month
        // 4, day 1, hour 12. The property is cleared in finally so other tests parse without it.
        System.setProperty("mvc.dst.offset.enable", "true");
        try {
            edit("fe_month").postBack("2024-05", -1, -1);
        } finally {
            System.clearProperty("mvc.dst.offset.enable");
        }
        Calendar noon = Calendar.getInstance();
        noon.setTime((Date) view.getModel().getValue("fe_month"));
        assertEquals(Arrays.asList(4, 1, 12), Arrays.asList(noon.get(Calendar.MONTH), noon.get(Calendar.DAY_OF_MONTH), noon.get(Calendar.HOUR_OF_DAY)));
    }

    @Test
    public void dateRangeEditWritesBothEnds() throws Exception {
        Map<String, String> range = new HashMap<>();
        range.put("start", "2024-05-01");
        range.put("end", "2024-05-31");
        // The start and end strings are written to fe_period_startdate and fe_period_enddate.
        // getBindingValue rebuilds a map equal to the one posted.
        edit("fe_period").postBack(range, -1, -1);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse("2024-05-31"), view.getModel().getValue("fe_period_enddate"));
        assertEquals(range, shown("fe_period", null));
        // An empty end string clears only the end date. Posting null clears both ends, and the
        // shown start is null.
        range.put("end", "");
        edit("fe_period").postBack(range, -1, -1);
        assertNull(view.getModel().getValue("fe_period_enddate"));
        edit("fe_period").postBack(null, -1, -1);
        assertEquals(Arrays.asList(null, null), Arrays.asList(view.getModel().getValue("fe_period_startdate"),
                ((Map<?, ?>) shown("fe_period", null)).get("start")));
    }

    @Test
    public void fieldIsReadableByPermissionItemOfTheStatusOrThroughAShare() {
        // The field is hidden for the "edit" item, so in EDIT it shows "". In VIEW it shows the
        // value again. A share id in the parent page cache also shows it in EDIT, until the parent
        // page id is removed.
        NoCodePermissionServiceHelper.hideFields(RequestContext.get().getCurrUserId(), "fe_bill", "edit", Collections.singleton("fe_note"));
        assertEquals("", shown("fe_note", "note"));
        view.getFormShowParameter().setStatus(OperationStatus.VIEW);
        assertEquals("note", shown("fe_note", null));
        view.getFormShowParameter().setStatus(OperationStatus.EDIT);
        view.getParentView().getPageCache().put("noCodeShareId", "fe_share");
        assertEquals("note", shown("fe_note", null));
        view.getFormShowParameter().setParentPageId(null);
        assertEquals("", shown("fe_note", null));
    }

    @Test
    public void textEditsShowMaskedValuesAndHidePasswords() {
        // The name is masked with type "2" and the phone with type "3". The password "secret"
        // shows as six bullets.
        assertEquals(Arrays.asList("张*丰", "••••••", "138****5678"),
                Arrays.asList(shown("fe_name", "张三丰"), shown("fe_pwd", "secret"), shown("fe_phone", "13812345678")));
        // A blank password shows as an empty string, not as a bullet.
        assertEquals("", shown("fe_pwd", " "));
        // A LocaleString value is masked and returned as a LocaleString, not a plain String.
        assertEquals(new LocaleString("张*丰"), shown("fe_name", new LocaleString("张三丰")));
        assertEquals("123*@gmail.com", shown("fe_mail", "1234@gmail.com"));
    }

    @Test
    public void renamingAnAttachmentRaisesTheFieldsDataChanged() {
        DynamicObject file = new DynamicObject(TestHost.type("fe_attachment", "id", "uid", "name"));
        file.set("uid", "fe_u1");
        // The file is found by its uid "fe_u1". rename sets its name, then raises dataChanged for
        // the fe_files property.
        view.getModel().getDataEntity().getDynamicObjectCollection("fe_files").addNew().set("fbasedataid", file);
        ((NoCodeAttachmentEdit) edit("fe_files")).rename("fe_u1", "b.pdf", 0);
        assertEquals("b.pdf", file.get("name"));
        FormRuleContainer rules = (FormRuleContainer) view.getService(RuleContainer.class);
        assertEquals(Arrays.asList("dataChanged", view.getModel().getProperty("fe_files")), rules.getRaised().get(0).subList(0, 2));
    }
}
