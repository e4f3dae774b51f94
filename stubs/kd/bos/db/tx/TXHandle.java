// Stand-in for the platform's transaction handle: the in-memory store writes at once and keeps no undo log, so there is nothing to roll back.
package kd.bos.db.tx;

public class TXHandle implements AutoCloseable {
    /** Nothing to undo: the store has already taken every write. */
    public void markRollback() {
    }

    @Override
    public void close() {
    }
}
