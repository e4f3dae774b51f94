// Stand-in for the platform's string utils.
package kd.bos.util;

public class StringUtils {
}
