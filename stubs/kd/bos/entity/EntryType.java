// Stand-in for the platform's entry type.
package kd.bos.entity;

public class EntryType extends EntityType {
}
