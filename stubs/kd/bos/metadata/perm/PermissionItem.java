// Stand-in for the platform's permission item.
package kd.bos.metadata.perm;

public class PermissionItem {
}
