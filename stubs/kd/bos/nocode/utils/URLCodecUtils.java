// Stand-in for the no-code core's URL codec: UTF-8 URL decoding.
package kd.bos.nocode.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public final class URLCodecUtils {
    private URLCodecUtils() {
    }

    public static String decode(String text) {
        if (text == null) {
            return null;
        }
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
