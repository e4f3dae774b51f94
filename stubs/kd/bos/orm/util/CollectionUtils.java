// Stand-in for the platform's collection utils.
package kd.bos.orm.util;

public class CollectionUtils {
}
