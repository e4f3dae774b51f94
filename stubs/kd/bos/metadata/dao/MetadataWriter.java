// Stand-in for the platform's metadata writer: saves metadata documents of a model type into the in-memory store.
package kd.bos.metadata.dao;

import kd.bos.metadata.AbstractMetadata;

public class MetadataWriter {
    private final String modelType;

    public MetadataWriter(String modelType) {
        this.modelType = modelType;
    }

    /** Saves each document under its id with this writer's model type (the flag, "check first", changes nothing here). */
    public void save(Boolean check, AbstractMetadata[] metadatas) {
        for (AbstractMetadata metadata : metadatas) {
            metadata.setModelType(modelType);
            MetadataDao.store(metadata);
        }
    }
}
