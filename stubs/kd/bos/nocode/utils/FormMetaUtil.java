// Stand-in for the no-code core's form id helpers: a form id may come as "appId,formId"; the app each form belongs to.
package kd.bos.nocode.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FormMetaUtil {
    private static final Map<String, String> FORM_APPS = new ConcurrentHashMap<>();

    private FormMetaUtil() {
    }

    /** Records the app (its pk) a form belongs to, as the host's app designer does when it adds a form. */
    public static void registerForm(String formId, String appId) {
        FORM_APPS.put(NcEntityTypeUtil.getRealBillEntityId(formId), appId);
    }

    /** The pk of the app of the form given by its id, or null. */
    public static String getAppIdByFormId(String formId) {
        return formId == null ? null : FORM_APPS.get(NcEntityTypeUtil.getRealBillEntityId(formId));
    }

    /** The pk of the app of the form given by its entity number, or null. */
    public static String getAppIdByFormNumber(String formNumber) {
        return getAppIdByFormId(formNumber);
    }

    public static String getRealFormIdExcludeAppId(String formId) {
        return formId == null ? null : formId.substring(formId.indexOf(',') + 1);
    }
}
