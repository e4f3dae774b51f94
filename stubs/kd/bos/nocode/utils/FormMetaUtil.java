// Stand-in for the no-code core's form id helpers: a form id may come as "appId,formId".
package kd.bos.nocode.utils;

public final class FormMetaUtil {
    private FormMetaUtil() {
    }

    public static String getRealFormIdExcludeAppId(String formId) {
        return formId == null ? null : formId.substring(formId.indexOf(',') + 1);
    }
}
