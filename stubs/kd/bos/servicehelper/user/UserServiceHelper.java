// Stand-in for the platform's user service: a user's data from the bos_user rows of the in-memory store.
package kd.bos.servicehelper.user;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public final class UserServiceHelper {
    private UserServiceHelper() {
    }

    /** The user's values by property name; empty when there is no such user. */
    public static Map<String, Object> getUserInfoByID(long userId) {
        Map<String, Object> info = new HashMap<>();
        DynamicObject user = BusinessDataServiceHelper.loadSingle(userId, "bos_user");
        if (user != null) {
            user.getDataEntityType().getProperties().forEach(p -> info.put(p.getName(), user.get(p.getName())));
        }
        return info;
    }
}
