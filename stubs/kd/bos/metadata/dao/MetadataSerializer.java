// Stand-in for the platform's metadata serializer.
package kd.bos.metadata.dao;

public class MetadataSerializer {
}
