// Stand-in for the platform's metadata writer.
package kd.bos.metadata.dao;

public class MetadataWriter {
}
