// Stand-in for the platform's designer layout of a field inside an entry: its grid columns.
package kd.bos.metadata.form.control;

import java.util.List;

public class EntryFieldAp extends FieldAp {
    public List<Object> createColumns() {
        return createColumn();
    }
}
