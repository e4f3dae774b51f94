// Stand-in for the platform's array utils.
package kd.bos.dataentity.utils;

public class ArrayUtils {
}
