// Stand-in for the platform's permission item: an element type the module registers with the metadata types (nothing reads it here).
package kd.bos.metadata.perm;

public class PermissionItem {
}
