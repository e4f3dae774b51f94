// Stand-in for the platform's JSON helpers: hands on to Jackson, ignoring unknown keys, a data object written as its values.
package kd.bos.dataentity.serialization;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.IDataEntityProperty;

/** A data object is written as its values by property name: a reference by its primary key, an entry as its rows. */
public final class SerializationUtils {
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .registerModule(new SimpleModule().addSerializer(DynamicObject.class, new JsonSerializer<DynamicObject>() {
                @Override
                public void serialize(DynamicObject row, JsonGenerator gen, SerializerProvider provider) throws IOException {
                    Map<String, Object> values = new LinkedHashMap<>();
                    for (IDataEntityProperty p : row.getDynamicObjectType().getProperties()) {
                        Object value = row.get(p.getName());
                        values.put(p.getName(), value instanceof DynamicObject ? ((DynamicObject) value).getPkValue() : value);
                    }
                    provider.defaultSerializeValue(values, gen);
                }
            }));

    private SerializationUtils() {
    }

    public static String toJsonString(Object value) {
        try {
            return MAPPER.writeValueAsString(value);
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** A JSON array read as a list of the item class; the list's element type is the caller's. */
    public static <T> List<T> fromJsonStringToList(String json, Class<?> itemType) {
        try {
            return MAPPER.readValue(json, MAPPER.getTypeFactory().constructCollectionType(List.class, itemType));
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static <T> T fromJsonString(String json, Class<T> type) {
        try {
            return MAPPER.readValue(json, type);
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
