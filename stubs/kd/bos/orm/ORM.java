// Stand-in for the platform's orm.
package kd.bos.orm;

public class ORM {
}
