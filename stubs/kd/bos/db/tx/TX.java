// Stand-in for the platform's tx.
package kd.bos.db.tx;

public class TX {
}
