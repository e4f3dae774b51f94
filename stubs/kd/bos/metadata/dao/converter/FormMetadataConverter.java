// Stand-in for the platform's converter of a designer map back into form metadata (with its entity metadata).
package kd.bos.metadata.dao.converter;

import java.util.Map;

import kd.bos.dataentity.serialization.DcJsonSerializer;
import kd.bos.metadata.AbstractMetadata;
import kd.bos.metadata.domainmodel.DomainModelBinder;
import kd.bos.metadata.domainmodel.DomainModelType;

public class FormMetadataConverter {
    public AbstractMetadata convertTo(Map<String, Object> designerMetadata) {
        DomainModelBinder binder = new DomainModelBinder(DomainModelType.getDomainModelType("NoCodeModel", false));
        return (AbstractMetadata) new DcJsonSerializer(binder).deserializeFromMap(designerMetadata, null);
    }
}
