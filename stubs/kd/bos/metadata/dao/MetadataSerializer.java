// Stand-in for the platform's designer metadata serializer (handed to layouts building their designer map): writes a metadata bean as the bean serializer's map.
package kd.bos.metadata.dao;

import java.util.Map;

import kd.bos.dataentity.serialization.DcJsonSerializer;
import kd.bos.metadata.domainmodel.DomainModelBinder;
import kd.bos.metadata.domainmodel.DomainModelType;

public class MetadataSerializer {
    private final DcJsonSerializer serializer =
            new DcJsonSerializer(new DomainModelBinder(DomainModelType.getDomainModelType("NoCodeModel", false)));

    /** The bean's map: its type name and its annotated properties. */
    public Map<String, Object> serializeToMap(Object bean) {
        return serializer.serializeToMap(bean, null);
    }
}
