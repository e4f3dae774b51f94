// Stand-in for the platform's main entity.
package kd.bos.metadata.entity;

public class MainEntity extends Entity {
}
