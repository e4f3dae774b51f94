// Stand-in for the platform's dbroute.
package kd.bos.db;

public class DBRoute {
}
