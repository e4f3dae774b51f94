// Stand-in for the platform's entry entity.
package kd.bos.metadata.entity;

public class EntryEntity extends Entity {
}
