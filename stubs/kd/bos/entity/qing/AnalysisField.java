// Stand-in for the platform's field offered to data analysis (a field, or a field of an entity it refers to); nothing reads one back here.
package kd.bos.entity.qing;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.entity.MainEntityType;

public class AnalysisField {
    public AnalysisField(MainEntityType entityType, IDataEntityProperty srcFieldProp, IDataEntityProperty refProp1,
            IDataEntityProperty refProp2, String refEntityId) {
    }
}
