// Stand-in for the platform's no code org service helper.
package kd.bos.nocode.utils;

public class NoCodeOrgServiceHelper {
}
