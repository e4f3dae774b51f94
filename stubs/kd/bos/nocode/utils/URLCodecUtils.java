// Stand-in for the platform's urlcodec utils.
package kd.bos.nocode.utils;

public class URLCodecUtils {
}
