// Stand-in for the platform's designer layout of an entry grid: a sequence column and one column set per child layout.
package kd.bos.metadata.form.control;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.form.control.AbstractGrid;
import kd.bos.form.control.EntryGrid;
import kd.bos.metadata.entity.EntryEntity;
import kd.bos.metadata.form.ContainerAp;
import kd.bos.metadata.form.ControlAp;

public class EntryAp extends ContainerAp<AbstractGrid> {
    private EntryEntity entry;
    private boolean showSeq = true;

    /** The designer entry the grid shows, or null. */
    public EntryEntity getEntry() {
        return entry;
    }

    public void setEntry(EntryEntity entry) {
        this.entry = entry;
    }

    public boolean isShowSeq() {
        return showSeq;
    }

    public void setShowSeq(boolean showSeq) {
        this.showSeq = showSeq;
    }

    @Override
    public Map<String, Object> createControl() {
        Map<String, Object> control = super.createControl();
        control.put("columns", createColumns());
        return control;
    }

    /** The sequence column (when shown), then the columns of each child layout. */
    protected List<Object> createColumns() {
        List<Object> columns = new ArrayList<>();
        if (isShowSeq()) {
            Map<String, Object> seq = new LinkedHashMap<>();
            seq.put("dataIndex", "seq");
            seq.put("header", new LocaleString("序号"));
            columns.add(seq);
        }
        for (ControlAp<?> child : getChildren()) {
            columns.addAll(customCreateColumn(child));
        }
        return columns;
    }

    /** The columns of one child layout: an entry field's columns, a field's column, else none. */
    protected List<Object> customCreateColumn(ControlAp<?> fieldAp) {
        if (fieldAp instanceof EntryFieldAp) {
            return ((EntryFieldAp) fieldAp).createColumns();
        }
        if (fieldAp instanceof FieldAp) {
            return ((FieldAp) fieldAp).createColumn();
        }
        return new ArrayList<>();
    }

    @Override
    protected AbstractGrid createRuntimeControl() {
        return new EntryGrid();
    }
}
