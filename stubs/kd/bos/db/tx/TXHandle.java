// Stand-in for the platform's transaction handle: the in-memory store writes at once and keeps no undo log, so a handle only records a rollback request.
package kd.bos.db.tx;

public class TXHandle implements AutoCloseable {
    private boolean rollback;

    public void markRollback() {
        rollback = true;
    }

    @Override
    public void close() {
    }
}
