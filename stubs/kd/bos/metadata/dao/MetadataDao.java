// Stand-in for the platform's metadata store: the saved form and entity metadata in memory, by id and by number.
package kd.bos.metadata.dao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.entity.EntityMetadataCache;
import kd.bos.metadata.AbstractMetadata;
import kd.bos.metadata.entity.EntityMetadata;
import kd.bos.metadata.form.FormMetadata;

public final class MetadataDao {
    private static final Map<MetaCategory, Map<String, AbstractMetadata>> STORE = new ConcurrentHashMap<>();

    private MetadataDao() {
    }

    /** Keeps the metadata under its id (what MetadataWriter.save does). */
    static void store(AbstractMetadata metadata) {
        MetaCategory category = metadata instanceof EntityMetadata ? MetaCategory.Entity : MetaCategory.Form;
        STORE.computeIfAbsent(category, c -> new ConcurrentHashMap<>()).put(metadata.getId(), metadata);
    }

    private static Map<String, AbstractMetadata> of(MetaCategory category) {
        return STORE.getOrDefault(category, new HashMap<>());
    }

    /** The id of the metadata with the number (key), or null. */
    public static String getIdByNumber(String number, MetaCategory category) {
        for (AbstractMetadata metadata : of(category).values()) {
            if (metadata.getKey() != null && metadata.getKey().equals(number)) {
                return metadata.getId();
            }
        }
        return null;
    }

    /** The metadata of the id, or null. */
    public static AbstractMetadata readMeta(String id, MetaCategory category) {
        return id == null ? null : of(category).get(id);
    }

    /** The number (key) of the metadata with the id, or null. */
    static String getNumberById(String id) {
        AbstractMetadata metadata = readMeta(id, MetaCategory.Entity);
        metadata = metadata != null ? metadata : readMeta(id, MetaCategory.Form);
        return metadata == null ? null : metadata.getKey();
    }

    /** Removes the form and entity metadata of the id; "success" tells whether there was any. */
    public static Map<String, Object> delFormMetadata(String id) {
        boolean removed = of(MetaCategory.Form).remove(id) != null;
        removed |= of(MetaCategory.Entity).remove(id) != null;
        Map<String, Object> result = new HashMap<>();
        result.put("success", removed);
        if (!removed) {
            result.put("message", "metadata " + id + " does not exist");
        }
        return result;
    }

    /** Drops the runtime types of the forms. */
    public static void clearSubRuntimeMeta(List<String> ids) {
        ids.forEach(EntityMetadataCache::remove);
    }

    /** Builds the runtime type of the form's saved entity metadata again and registers it under the form id. */
    public static void rebuildRuntimeMetaById(String id) {
        EntityMetadata entity = (EntityMetadata) Objects.requireNonNull(readMeta(id, MetaCategory.Entity), "no entity metadata " + id);
        EntityMetadataCache.register(id, entity.buildDataEntityType());
    }

    /** The designer map of the form of the id in the language, or null when there is none. */
    public static Map<String, Object> loadDesignerMetadata(String id, String localeId) {
        AbstractMetadata metadata = readMeta(id, MetaCategory.Form);
        return metadata == null ? null : ((FormMetadata) metadata).buildDesignMeta(localeId);
    }
}
