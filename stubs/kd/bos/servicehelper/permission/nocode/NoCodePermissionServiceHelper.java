// Stand-in for the platform's no code permission service helper.
package kd.bos.servicehelper.permission.nocode;

public class NoCodePermissionServiceHelper {
}
