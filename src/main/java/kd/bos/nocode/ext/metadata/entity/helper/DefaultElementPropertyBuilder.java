/*
 * Copies the runtime text-field defaults into a field's editor map, but only for NoCodeTextField
 * instances; other field kinds leave the map untouched.
 */
package kd.bos.nocode.ext.metadata.entity.helper;

import java.util.Map;

import kd.bos.metadata.entity.commonfield.Field;
import kd.bos.nocode.ext.metadata.DefaultElementPropertyFactory;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeTextField;

/**
 * 构造默认的一些属性
 */
public class DefaultElementPropertyBuilder {

    private DefaultElementPropertyBuilder() {
    }

    public static void build(Field<?> field, Map<String, Object> editor) {
        if (field instanceof NoCodeTextField) {
            Map<String, Object> textFieldSetting = DefaultElementPropertyFactory.getTextFieldSetting2Runtime();
            // Takes the "pc" sub-map of those settings; putAll overwrites any editor keys of the
            // same name.
            Map<String, Object> pcSetting = (Map<String, Object>) textFieldSetting.get("pc");
            editor.putAll(pcSetting);
        }
    }

}
