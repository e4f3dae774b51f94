// Stand-in for the platform's sql builder.
package kd.bos.db;

public class SqlBuilder {
}
