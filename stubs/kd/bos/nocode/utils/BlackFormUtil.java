// Stand-in for the platform's black form util.
package kd.bos.nocode.utils;

public class BlackFormUtil {
}
