// Stand-in for the no-code core's open API helpers: the form each registered API queries.
package kd.bos.nocode.utils;

import java.util.HashMap;
import java.util.Map;

public final class OpenApiUtil {
    private static final Map<String, String> API_FORMS = new HashMap<>();

    private OpenApiUtil() {
    }

    /** Registers an open API of a form, as the host's API designer does. */
    public static void registerApi(String apiId, String formId) {
        API_FORMS.put(apiId, formId);
    }

    public static String getFormIdByApiId(String apiId) {
        return API_FORMS.get(apiId);
    }
}
