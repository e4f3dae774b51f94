// Stand-in for the platform's common constants.
package kd.bos.nocode.constant;

public class CommonConstants {
}
