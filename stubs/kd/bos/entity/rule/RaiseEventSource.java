// Stand-in for the platform's event handed to the rule runner: what happened, to which rows, of which entity type.
package kd.bos.entity.rule;

import java.util.List;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.entity.datamodel.RaiseEventType;
import kd.bos.entity.datamodel.RowDataEntity;

public class RaiseEventSource {
    private final RaiseEventType eventType;
    private final List<RowDataEntity> rows;
    private final DynamicObjectType entityType;

    public RaiseEventSource(RaiseEventType eventType, List<RowDataEntity> rows, DynamicObjectType entityType) {
        this.eventType = eventType;
        this.rows = rows;
        this.entityType = entityType;
    }
}
