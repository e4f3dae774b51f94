// Stand-in for the platform's licence service: the stand-in holds no licence, so every check is refused.
package kd.bos.servicehelper.license;

import kd.bos.license.api.LicenseCheckResult;

public final class LicenseServiceHelper {
    private LicenseServiceHelper() {
    }

    /** Refuses: no user of the stand-in is in any licence group. */
    public static LicenseCheckResult checkUserInGroup(long userId, String groupId) {
        return new LicenseCheckResult();
    }
}
