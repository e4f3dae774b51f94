// Stand-in for the platform's coding-rule service: whether a coding rule numbers the entity's data.
package kd.bos.coderule.api;

import kd.bos.dataentity.entity.DynamicObject;

public interface ICoreCodeRuleService {
    boolean isExist(String entityKey, DynamicObject dataEntity, String orgId);
}
