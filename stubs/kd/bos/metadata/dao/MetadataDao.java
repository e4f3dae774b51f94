// Stand-in for the platform's metadata dao.
package kd.bos.metadata.dao;

public class MetadataDao {
}
