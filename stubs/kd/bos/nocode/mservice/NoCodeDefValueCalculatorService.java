// Stand-in for the no-code core's default value service: reads designer defaults (and resolves filter value expressions).
package kd.bos.nocode.mservice;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.entity.datamodel.IDataModel;

public interface NoCodeDefValueCalculatorService {
    /** Resolves the value expressions of the filter rows in place. */
    void parseExpression(List<Map<String, Object>> filterRows, IDataModel model);

    Object getValue(IDataModel model, DynamicObject dataEntity, DynamicProperty property, int rowIndex, String defValue);
}
