/*
 * Fills a field's editor map in three steps: an "emptytip" placeholder, then validation rules,
 * then default element properties. The placeholder is the field's own empty text when it is not
 * blank, and otherwise "请输入" for text and decimal fields or "请选择" for combo, reference,
 * multi-reference and date-time fields. Fields of any other type get no emptytip but still pass
 * through both builders.
 */
package kd.bos.nocode.ext.metadata.entity.helper;

import java.util.Map;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.metadata.entity.businessfield.RefBillField;
import kd.bos.metadata.entity.commonfield.ComboField;
import kd.bos.metadata.entity.commonfield.DateTimeField;
import kd.bos.metadata.entity.commonfield.DecimalField;
import kd.bos.metadata.entity.commonfield.Field;
import kd.bos.metadata.entity.commonfield.TextField;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeMulRefBillField;

public class FieldCreateEditorHelper {

    private FieldCreateEditorHelper() {
    }

    public static void setupEditor(Field<?> field, Map<String, Object> editor) {

        // The first matching instanceof branch wins, so where one checked type extends another,
        // the earlier branch decides the placeholder.
        if (field instanceof TextField) {
            // A blank empty text falls back to a new LocaleString with the default prompt;
            // otherwise the field's own value is stored.
            editor.put("emptytip",
                    StringUtils.isBlank(((TextField) field).getEmptyText()) ? new LocaleString("请输入") : ((TextField) field).getEmptyText());
        } else if (field instanceof DecimalField) {
            editor.put("emptytip",
                    StringUtils.isBlank(((DecimalField) field).getEmptyText()) ? new LocaleString("请输入") : ((DecimalField) field).getEmptyText());
        } else if (field instanceof ComboField) {
            editor.put("emptytip",
                    StringUtils.isBlank(((ComboField) field).getEmptyText()) ? new LocaleString("请选择") : ((ComboField) field).getEmptyText());
        } else if (field instanceof RefBillField) {
            editor.put("emptytip",
                    StringUtils.isBlank(((RefBillField) field).getEmptyText()) ? new LocaleString("请选择") : ((RefBillField) field).getEmptyText());
        } else if (field instanceof NoCodeMulRefBillField) {
            editor.put("emptytip",
                    StringUtils.isBlank(((NoCodeMulRefBillField) field).getEmptyText()) ? new LocaleString("请选择") : ((NoCodeMulRefBillField) field).getEmptyText());
        } else if (field instanceof DateTimeField) {
            editor.put("emptytip",
                    StringUtils.isBlank(((DateTimeField) field).getEmptyText()) ? new LocaleString("请选择") : ((DateTimeField) field).getEmptyText());
        }

        // Order matters: the default-property putAll runs last, so its text-field settings
        // overwrite any same-named keys put here, emptytip or rules included.
        ValidteRulesBuilder.build(field, editor);
        DefaultElementPropertyBuilder.build(field, editor);

    }

}
