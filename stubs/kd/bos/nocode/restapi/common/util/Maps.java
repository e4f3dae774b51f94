// Stand-in for the platform's maps.
package kd.bos.nocode.restapi.common.util;

public class Maps {
}
