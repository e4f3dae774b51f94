/*
 * Builds client-side validation rules for a field into the editor map's "rules" JSONArray,
 * creating the array on first use and appending to any entries already there. build calls
 * buildPattern, which adds at most one pattern rule, and only for a NoCodeTextField, chosen by the
 * first true flag in the order URL, email, phone, ID card. Each rule's "type" comes from
 * getRuleType, and its pattern and message come from RegExpEnum.
 */
package kd.bos.nocode.ext.metadata.entity.helper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import kd.bos.metadata.entity.commonfield.DateRangeField;
import kd.bos.metadata.entity.commonfield.DateTimeField;
import kd.bos.metadata.entity.commonfield.Field;
import kd.bos.metadata.entity.commonfield.IntegerField;
import kd.bos.nocode.ext.constant.RegExpEnum;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeMulRefBillField;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeSelectItemField;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeTextField;

/**
 * 构造验证规则
 */
public class ValidteRulesBuilder {

    private static final String RULES = "rules";
    private static final String TYPE = "type";
    private static final String MESSAGE = "message";
    private static final String REQUIRED = "required";
    private static final String PATTERN = "pattern";

    private ValidteRulesBuilder() {
    }

    public static void build(Field<?> field, Map<String, Object> editor) {
        buildPattern(field, editor);
    }
    private static JSONArray getOrCreateRules(Map<String, Object> editor) {
        // computeIfAbsent stores a new JSONArray only when "rules" is absent, so repeated calls
        // append to one shared array; an existing non-JSONArray value would fail the cast.
        return (JSONArray) editor.computeIfAbsent(RULES, k -> new JSONArray());
    }

    /**
     * Checks run in order and the first match wins: date-time gives "date"; a date range, or a
     * multi-reference field with getMulti() above 0, gives "array"; integer gives "integer"; a
     * multi-select item field gives "array"; anything else gives "string". For example, a
     * NoCodeMulRefBillField whose getMulti() is 0 falls through to "string", as does every
     * NoCodeTextField.
     */
    private static String getRuleType(Field<?> field) {
        if (field instanceof DateTimeField) {
            return "date";
        }
        if (field instanceof DateRangeField || (field instanceof NoCodeMulRefBillField && ((NoCodeMulRefBillField) field).getMulti() > 0)) {
            return "array";
        }
        if (field instanceof IntegerField) {
            return "integer";
        }

        if (field instanceof NoCodeSelectItemField && ((NoCodeSelectItemField) field).isMulti()) {
            return "array";
        }
        return "string";
    }

    /**
     * Appends a rule marked required, typed by getRuleType, with a fixed message; each call adds
     * another entry, duplicates included.
     */
    private static void buildRequired(Field<?> field, Map<String, Object> editor) {
        JSONArray rules = getOrCreateRules(editor);
        JSONObject rule = new JSONObject();
        rule.put(REQUIRED, true);
        rule.put(TYPE, getRuleType(field));
        rule.put(MESSAGE, "值不能为空");
        rules.add(rule);
    }


    /**
     * Only the first true flag adds a rule, so a field flagged both URL and email gets just the
     * URL pattern. A text field with none of the four flags, or any other field, leaves editor
     * unchanged and creates no "rules" key.
     */
    private static void buildPattern(Field<?> field, Map<String, Object> editor) {
        if (field instanceof NoCodeTextField) {
            if (((NoCodeTextField) field).isUrl()) {
                JSONArray rules = getOrCreateRules(editor);
                JSONObject rule = new JSONObject();
                rule.put(TYPE, getRuleType(field));
                // Pairs the client-side regex with its matching message from the same RegExpEnum
                // constant.
                rule.put(PATTERN, RegExpEnum.URL.getClientRegex());
                rule.put(MESSAGE, RegExpEnum.URL.getMessage());
                rules.add(rule);
            } else if (((NoCodeTextField) field).isEMail()) {
                JSONArray rules = getOrCreateRules(editor);
                JSONObject rule = new JSONObject();
                rule.put(TYPE, getRuleType(field));
                rule.put(PATTERN, RegExpEnum.EMAIL.getClientRegex());
                rule.put(MESSAGE, RegExpEnum.EMAIL.getMessage());
                rules.add(rule);
            } else if (((NoCodeTextField) field).isPhone()) {
                JSONArray rules = getOrCreateRules(editor);
                JSONObject rule = new JSONObject();
                rule.put(TYPE, getRuleType(field));
                rule.put(PATTERN, RegExpEnum.PHONE.getClientRegex());
                rule.put(MESSAGE, RegExpEnum.PHONE.getMessage());
                rules.add(rule);
            } else if (((NoCodeTextField) field).isIdCard()) {
                JSONArray rules = getOrCreateRules(editor);
                JSONObject rule = new JSONObject();
                rule.put(TYPE, getRuleType(field));
                rule.put(PATTERN, RegExpEnum.ID_CARD.getClientRegex());
                rule.put(MESSAGE, RegExpEnum.ID_CARD.getMessage());
                rules.add(rule);
            }
        }
    }

}
