// Stand-in for the platform's txhandle.
package kd.bos.db.tx;

public class TXHandle {
}
