// Stand-in for the platform's transaction handle: the in-memory store's rows as they were when it opened, put back at close once a rollback is marked.
package kd.bos.db.tx;

import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.ORM;

public class TXHandle implements AutoCloseable {
    private final Map<String, Map<String, DynamicObject>> start = ORM.snapshot();
    private boolean rollback;

    public void markRollback() {
        rollback = true;
    }

    @Override
    public void close() {
        if (rollback) {
            ORM.restore(start);
        }
    }
}
