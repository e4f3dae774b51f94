// Stand-in for the platform's wf utils.
package kd.bos.nocode.utils;

public class WfUtils {
}
