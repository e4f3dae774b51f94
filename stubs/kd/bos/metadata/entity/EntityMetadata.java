// Stand-in for the platform's entity metadata.
package kd.bos.metadata.entity;

public class EntityMetadata {
}
