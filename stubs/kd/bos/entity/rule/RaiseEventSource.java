// Stand-in for the platform's event handed to the rule runner (what happened, to which rows, of which entity type); the rule runner here only records that it was raised.
package kd.bos.entity.rule;

import java.util.List;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.entity.datamodel.RaiseEventType;
import kd.bos.entity.datamodel.RowDataEntity;

public class RaiseEventSource {
    public RaiseEventSource(RaiseEventType eventType, List<RowDataEntity> rows, DynamicObjectType entityType) {
    }
}
