// Stand-in for the no-code core's organisation helpers: the root org is the bos_adminorg row of the in-memory store without a parent.
package kd.bos.nocode.utils;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.ORM;

public final class NoCodeOrgServiceHelper {
    private NoCodeOrgServiceHelper() {
    }

    private static DynamicObject getRootOrg() {
        return ORM.create().query("bos_adminorg", null, null, -1).stream()
                .filter(org -> org.get("parent") == null).findFirst().orElse(null);
    }

    /** The root org's id, or null when no org is stored. */
    public static Long getRootOrgId() {
        DynamicObject root = getRootOrg();
        return root == null ? null : Long.valueOf(root.getPkValue().toString());
    }

    /** The LIKE pattern of the long numbers under the root org: its number followed by anything. */
    public static String getRootNumberSuffixLike() {
        DynamicObject root = getRootOrg();
        return root == null ? null : root.getString("number") + "%";
    }
}
