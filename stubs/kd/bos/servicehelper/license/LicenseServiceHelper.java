// Stand-in for the platform's license service helper.
package kd.bos.servicehelper.license;

public class LicenseServiceHelper {
}
