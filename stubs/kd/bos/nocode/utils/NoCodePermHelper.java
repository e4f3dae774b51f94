// Stand-in for the platform's no code perm helper.
package kd.bos.nocode.utils;

public class NoCodePermHelper {
}
