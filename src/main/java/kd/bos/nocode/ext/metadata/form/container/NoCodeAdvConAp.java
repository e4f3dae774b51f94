/*
 * Advanced-container metadata that adds a column span, default 1, to the control map built by
 * AdvConAp. It also copies the "tableId" and "Visibility" custom properties into that map, but
 * only when they are present.
 */
package kd.bos.nocode.ext.metadata.form.container;

import java.util.Map;

import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.metadata.form.container.AdvConAp;

public class NoCodeAdvConAp extends AdvConAp {

    private static final long serialVersionUID = -250240161282563819L;

    private int columnSpan = 1;

    @SimplePropertyAttribute(name = "ColumnSpan")
    @DefaultValueAttribute("1")
    public int getColumnSpan() {
        return columnSpan;
    }

    public void setColumnSpan(int columnSpan) {
        this.columnSpan = columnSpan;
    }

    @Override
    public Map<String, Object> createControl() {
        Map<String, Object> ctrl = super.createControl();
        ctrl.put("columnSpan", getColumnSpan());
        // A key missing from the custom properties is left out of the control map rather than put
        // with a null value.
        if(getCustomProperties().containsKey("tableId")){
            ctrl.put("tableId", getCustomProperties().get("tableId"));
        }
        if(getCustomProperties().containsKey("Visibility")){
            ctrl.put("Visibility", getCustomProperties().get("Visibility"));
        }
        return ctrl;

    }
}
