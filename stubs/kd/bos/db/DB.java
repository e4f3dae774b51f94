// Stand-in for the platform's db.
package kd.bos.db;

public class DB {
}
