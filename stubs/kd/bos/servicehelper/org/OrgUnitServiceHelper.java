// Stand-in for the platform's org unit service helper.
package kd.bos.servicehelper.org;

public class OrgUnitServiceHelper {
}
