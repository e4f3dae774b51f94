// Stand-in for the platform's field offered to data analysis: a field, or a field of an entity it refers to.
package kd.bos.entity.qing;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.entity.MainEntityType;

public class AnalysisField {
    private final MainEntityType entityType;
    private final IDataEntityProperty srcFieldProp;
    private final IDataEntityProperty refProp1;
    private final IDataEntityProperty refProp2;
    private final String refEntityId;

    public AnalysisField(MainEntityType entityType, IDataEntityProperty srcFieldProp, IDataEntityProperty refProp1,
            IDataEntityProperty refProp2, String refEntityId) {
        this.entityType = entityType;
        this.srcFieldProp = srcFieldProp;
        this.refProp1 = refProp1;
        this.refProp2 = refProp2;
        this.refEntityId = refEntityId;
    }
}
