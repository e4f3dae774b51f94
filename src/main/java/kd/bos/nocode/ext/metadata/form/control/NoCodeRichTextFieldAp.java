/*
 * Rich text field with a default column span of 4 instead of 1, plus default-height and
 * auto-height settings written at the top level of the control map.
 */
package kd.bos.nocode.ext.metadata.form.control;

import java.util.Map;

import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;

public class NoCodeRichTextFieldAp  extends NoCodeFieldAp {

    /**
     * Because the getter is overridden, the parent's createEditor reads this value, so columnSpan
     * is 4 unless set.
     */
    private int columnSpan = 4;

    @Override
    @SimplePropertyAttribute(name = "ColumnSpan")
    @DefaultValueAttribute("4")
    public int getColumnSpan() {
        return columnSpan;
    }

    @Override
    public void setColumnSpan(int columnSpan) {
        this.columnSpan = columnSpan;
    }

    private String defaultHeight = "500";
    private boolean autoHeight = true;

    /**
     * Unlike AutoHeight, this property has no explicit name or declared default.
     */
    @SimplePropertyAttribute
    public String getDefaultHeight() {
        return defaultHeight;
    }

    public void setDefaultHeight(String defaultHeight) {
        this.defaultHeight = defaultHeight;
    }

    @SimplePropertyAttribute(name = "AutoHeight")
    @DefaultValueAttribute("true")
    public boolean isAutoHeight() {
        return autoHeight;
    }

    public void setAutoHeight(boolean autoHeight) {
        this.autoHeight = autoHeight;
    }

    @Override
    public Map<String, Object> createControl() {
        Map<String, Object> ctrl = super.createControl();
        // "500" is sent as 500; an empty or non-numeric height makes Integer.valueOf throw
        // NumberFormatException.
        ctrl.put("defaultHeight", Integer.valueOf(this.getDefaultHeight()));
        ctrl.put("autoHeight", this.isAutoHeight());
        return ctrl;
    }
}
