// Stand-in for the platform's licence check result: the stand-in holds no licence, so every result is a refusal.
package kd.bos.license.api;

public class LicenseCheckResult {
    /** Whether the user holds the licence: never, here. */
    public boolean getHasLicense() {
        return false;
    }
}
