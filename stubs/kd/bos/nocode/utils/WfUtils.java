// Stand-in for the no-code core's workflow helpers: the id sub-field of a reference field name.
package kd.bos.nocode.utils;

public final class WfUtils {
    private WfUtils() {
    }

    /** The id sub-field of a reference field name: "user" gives "user.id", "${proc.user}" gives "${proc.user.id}". */
    public static String appendId(String fieldName) {
        if (fieldName == null || fieldName.endsWith(".id") || fieldName.endsWith(".id}")) {
            return fieldName;
        }
        return fieldName.endsWith("}")
                ? fieldName.substring(0, fieldName.length() - 1) + ".id}" : fieldName + ".id";
    }
}
