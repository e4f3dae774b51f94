// Stand-in for the platform's json util.
package kd.bos.nocode.restapi.common.util;

public class JsonUtil {
}
