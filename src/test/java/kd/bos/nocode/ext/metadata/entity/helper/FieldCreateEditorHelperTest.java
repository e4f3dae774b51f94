/*
 * Checks the client editor maps that fields build through createEditor, the server edit controls
 * from buildServerEditor, and the default property settings that DefaultElementPropertyFactory
 * gives to the designer and to the runtime. For text fields, textValidType chooses the editor
 * type, the client rule taken from RegExpEnum and the server edit class. Other field kinds are
 * checked only for their empty tip and style keys.
 */
package kd.bos.nocode.ext.metadata.entity.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.List;
import java.util.Map;

import org.junit.Test;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.nocode.ext.constant.RegExpEnum;
import kd.bos.nocode.ext.form.field.NoCodeEmailEdit;
import kd.bos.nocode.ext.form.field.NoCodeTelephoneEdit;
import kd.bos.nocode.ext.form.field.NoCodeTextEdit;
import kd.bos.nocode.ext.metadata.DefaultElementPropertyFactory;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeGEOField;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeMulRefBillField;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeSelectItemField;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeTextField;

public class FieldCreateEditorHelperTest {

    /**
     * Builds a text field keyed after its valid type, so each case gets its own key, for example
     * t_phone.
     */
    private static NoCodeTextField text(String validType) {
        NoCodeTextField field = new NoCodeTextField();
        field.setKey("t_" + validType);
        field.setTextValidType(validType);
        return field;
    }

    @SuppressWarnings("unchecked")
    @Test
    public void textEditorGetsEmptyTipClientRuleAndDefaultStyle() {
        // Expected for phone: editor type telephone, a single string rule whose pattern and
        // message come from RegExpEnum.PHONE, fieldstyle 2, width 100%, label direction h and a
        // zero margin on all four sides.
        NoCodeTextField phone = text("phone");
        Map<String, Object> editor = phone.createEditor();
        assertEquals("telephone", editor.get("type"));
        assertEquals("请输入", editor.get("emptytip").toString());
        Map<String, Object> rule = ((List<Map<String, Object>>) editor.get("rules")).get(0);
        assertEquals("string", rule.get("type"));
        assertEquals(RegExpEnum.PHONE.getClientRegex(), rule.get("pattern"));
        assertEquals(RegExpEnum.PHONE.getMessage(), rule.get("message"));
        assertEquals(2, editor.get("fieldstyle"));
        assertEquals("100%", editor.get("w"));
        assertEquals("h", editor.get("lDir"));
        assertEquals("{m={t=0px, r=0px, b=0px, l=0px}}", editor.get("s").toString());
        assertEquals(NoCodeTelephoneEdit.class, phone.buildServerEditor().getClass());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void eachValidTypeHasItsRuleAndEdit() {
        // Each row pairs a valid type with the editor type it should produce. rules holds the
        // RegExpEnum entry expected at the same index, so both arrays must keep the same length
        // and order.
        String[][] cases = {{"url", "url"}, {"email", "email"}, {"idcard", "idcard"}};
        RegExpEnum[] rules = {RegExpEnum.URL, RegExpEnum.EMAIL, RegExpEnum.ID_CARD};
        for (int i = 0; i < cases.length; i++) {
            Map<String, Object> editor = text(cases[i][0]).createEditor();
            assertEquals(cases[i][1], editor.get("type"));
            assertEquals(rules[i].getClientRegex(), ((List<Map<String, Object>>) editor.get("rules")).get(0).get("pattern"));
        }
        // none and pwd fall back to a plain text editor, and the rules key is left out altogether
        // rather than sent as an empty list.
        for (String plain : new String[]{"none", "pwd"}) {
            Map<String, Object> editor = text(plain).createEditor();
            assertEquals("text", editor.get("type"));
            assertFalse(editor.containsKey("rules"));
        }
        // email gets its own server edit class, while pwd uses the plain text edit.
        assertEquals(NoCodeEmailEdit.class, text("email").buildServerEditor().getClass());
        assertEquals(NoCodeTextEdit.class, text("pwd").buildServerEditor().getClass());
    }

    @Test
    public void emptyTipIsTheFieldsOwnTextElseInputOrChoose() {
        NoCodeTextField withText = text("none");
        withText.setEmptyText(new LocaleString("填写姓名"));
        // The field's own empty text replaces the default tip. Select item and multi reference
        // fields default to 请选择 instead of the 请输入 used for text.
        assertEquals("填写姓名", withText.createEditor().get("emptytip").toString());
        assertEquals("请选择", new NoCodeSelectItemField().createEditor().get("emptytip").toString());
        assertEquals("请选择", new NoCodeMulRefBillField().createEditor().get("emptytip").toString());
        // The GEO field editor carries neither an empty tip nor a field style.
        Map<String, Object> geo = new NoCodeGEOField().createEditor();
        assertNull(geo.get("emptytip"));
        assertNull(geo.get("fieldstyle"));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void defaultTextSettingsForTheDesignerAndTheRuntime() {
        // Designer defaults are keyed first by element type name and then by platform. The PC
        // entry nests Style and then Margin, and the mobile entry sets label direction v, unlike
        // the h in the text editor map above.
        Map<String, Object> designer = (Map<String, Object>) DefaultElementPropertyFactory.getDefaultPropSetting().get("NoCodeTextField");
        Map<String, Object> pc = (Map<String, Object>) designer.get(DefaultElementPropertyFactory.PC);
        Map<String, Object> margin = (Map<String, Object>) ((Map<String, Object>) pc.get("Style")).get("Margin");
        assertEquals("Margin", margin.get("Type"));
        assertEquals("0px", margin.get("Top"));
        assertEquals("100%", pc.get("Width"));
        assertEquals("v", ((Map<String, Object>) designer.get(DefaultElementPropertyFactory.MOBILE)).get("LabelDirection"));
        // The runtime text settings are keyed by platform as well. For mobile they carry vas
        // border and mfp 1.
        Map<String, Object> mobile = (Map<String, Object>) DefaultElementPropertyFactory.getTextFieldSetting2Runtime()
                .get(DefaultElementPropertyFactory.MOBILE);
        assertEquals("border", mobile.get("vas"));
        assertEquals(1, mobile.get("mfp"));
    }
}
