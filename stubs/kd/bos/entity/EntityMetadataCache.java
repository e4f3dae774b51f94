// Stand-in for the platform's entity metadata cache.
package kd.bos.entity;

public class EntityMetadataCache {
}
