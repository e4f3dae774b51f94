/*
 * Case-insensitive checks on field type strings: refbill, user and org count as reference types,
 * and pk as the primary key.
 */
package kd.bos.nocode.ext.util;

public abstract class WfFieldTypeUtils {

    public static boolean isRefBill(String dataType) {
        return "refbill".equalsIgnoreCase(dataType) ||
                "user".equalsIgnoreCase(dataType) ||
                "org".equalsIgnoreCase(dataType);
    }

    public static boolean isPk(String fieldType) {
        return "pk".equalsIgnoreCase(fieldType);
    }
}
