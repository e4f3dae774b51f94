// Stand-in for the platform's organisation service: answers from the bos_adminorg rows of the in-memory store, one structure (the administrative view "01") whose parent is the row's "parent".
package kd.bos.servicehelper.org;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public final class OrgUnitServiceHelper {
    private static final String ADMIN_VIEW = "01";

    private OrgUnitServiceHelper() {
    }

    /** The org's id and the named properties; empty when there is no such org. */
    public static Map<String, Object> getOrgProperty(long orgId, List<String> properties) {
        Map<String, Object> result = new HashMap<>();
        DynamicObject org = BusinessDataServiceHelper.loadSingle(orgId, "bos_adminorg");
        if (org != null) {
            result.put("id", org.getPkValue());
            properties.forEach(p -> result.put(p, org.get(p)));
        }
        return result;
    }

    /** Each org's direct superior in the view; orgs without one, and every org of another view, are left out. */
    public static Map<Long, Long> getDirectSuperiorOrg(String viewNumber, List<Long> orgIds) {
        Map<Long, Long> result = new HashMap<>();
        if (!ADMIN_VIEW.equals(viewNumber)) {
            return result;
        }
        for (Long orgId : orgIds) {
            DynamicObject org = BusinessDataServiceHelper.loadSingle(orgId, "bos_adminorg");
            Object parent = org == null ? null : org.get("parent");
            if (parent instanceof DynamicObject) {
                parent = ((DynamicObject) parent).getPkValue();
            }
            if (parent != null) {
                result.put(orgId, Long.valueOf(parent.toString()));
            }
        }
        return result;
    }
}
