// Stand-in for the platform's main entity type.
package kd.bos.entity;

public class MainEntityType extends EntityType {
}
