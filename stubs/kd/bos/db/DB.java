// Stand-in for the platform's database access: runs a built statement and hands its rows to a handler.
package kd.bos.db;

public final class DB {
    private DB() {
    }

    public static <T> T query(DBRoute route, SqlBuilder sql, ResultSetHandler<T> handler) {
        throw new UnsupportedOperationException("not yet: Validators on save");
    }
}
