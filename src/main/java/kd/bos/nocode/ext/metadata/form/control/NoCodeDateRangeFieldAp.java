/*
 * Date range field metadata whose width follows the bound field's format type: 300px when the type
 * is "1", otherwise 400px. createEditor only delegates to the parent.
 */
package kd.bos.nocode.ext.metadata.form.control;

import java.util.Map;
import java.util.Objects;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.nocode.ext.metadata.entity.field.NoCodeDateRangeField;

/**
 * @Description 无代码日期区间Ap
 */
public class NoCodeDateRangeFieldAp extends NoCodeFieldAp {

    private static final long serialVersionUID = -2709016152992444285L;

    public static final String PX_400 = "400px";

    @Override
    protected Map<String, Object> createEditor() {
        return super.createEditor();
    }

    @Override
    public LocaleString getWidth() {
        // Whether or not the parent width exists, its current-locale value is overwritten below,
        // so a configured width never shows through for that locale.
        LocaleString width = super.getWidth();
        if(width==null){
            width = new LocaleString(PX_400);
        }
        // The cast requires the bound field to be a NoCodeDateRangeField; any other field type
        // throws ClassCastException. For example, format type "1" gives 300px, while "2" or null
        // gives 400px, as does a missing field.
        NoCodeDateRangeField field = (NoCodeDateRangeField) getField();
        if (field != null) {
            if (Objects.equals(field.getFormatType(), "1")) {
                width.setLocaleValue("300px");
            } else {
                width.setLocaleValue(PX_400);
            }
        } else {
            width.setLocaleValue(PX_400);
        }
        return width;
    }
}
