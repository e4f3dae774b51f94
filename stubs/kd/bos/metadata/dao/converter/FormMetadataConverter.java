// Stand-in for the platform's converter of a designer map back into form metadata.
package kd.bos.metadata.dao.converter;

import java.util.Map;

import kd.bos.metadata.AbstractMetadata;

public class FormMetadataConverter {
    public AbstractMetadata convertTo(Map<String, Object> designerMetadata) {
        throw new UnsupportedOperationException("not yet: Filter operators, filter conditions and form metadata utilities");
    }
}
