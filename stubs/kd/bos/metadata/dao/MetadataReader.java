// Stand-in for the platform's metadata reader.
package kd.bos.metadata.dao;

public class MetadataReader {
}
