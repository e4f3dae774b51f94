// Stand-in for the platform's designer layout of a field: its client map nests the field's editor under "item"; its runtime control is the field's server edit.
package kd.bos.metadata.form.control;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.form.field.FieldEdit;
import kd.bos.metadata.entity.commonfield.Field;
import kd.bos.metadata.form.ControlAp;

public class FieldAp extends ControlAp<FieldEdit> {
    private Field<?> field;

    /** The layout keeps its bound field itself (setField); the field's id is not needed here. */
    public void setFieldId(String fieldId) {
    }

    /** The bound field, or null. */
    public Field<?> getField() {
        return field;
    }

    public void setField(Field<?> field) {
        this.field = field;
    }

    /** The field's editor map (empty without a field). */
    protected Map<String, Object> createEditor() {
        return field == null ? new LinkedHashMap<>() : field.createEditor();
    }

    @Override
    public Map<String, Object> createControl() {
        Map<String, Object> control = super.createControl();
        control.put("item", createEditor());
        return control;
    }

    /** The grid column of the field: its data index, header and editor. */
    public List<Object> createColumn() {
        Map<String, Object> column = new LinkedHashMap<>();
        column.put("dataIndex", getKey() == null ? null : getKey().toLowerCase());
        column.put("header", getName());
        column.put("editor", createEditor());
        List<Object> columns = new ArrayList<>();
        columns.add(column);
        return columns;
    }

    @Override
    protected FieldEdit createRuntimeControl() {
        return field == null ? new FieldEdit() : field.buildServerEditor();
    }
}
