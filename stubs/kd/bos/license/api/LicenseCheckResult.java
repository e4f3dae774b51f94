// Stand-in for the platform's license check result.
package kd.bos.license.api;

public class LicenseCheckResult {
}
