// Stand-in for the platform's metadata reader: answers from the in-memory metadata store.
package kd.bos.metadata.dao;

public class MetadataReader {
    /** The number of the entity (or form) with the id, or null. */
    public String getEntityNumberById(String id) {
        return MetadataDao.getNumberById(id);
    }
}
