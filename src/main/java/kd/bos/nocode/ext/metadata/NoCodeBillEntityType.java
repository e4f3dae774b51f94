/*
 * Bill entity type that removes references to forms that no longer exist, then runs the normal
 * initialisation.
 */
package kd.bos.nocode.ext.metadata;

import java.util.Map;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.entity.BillEntityType;
import kd.bos.nocode.utils.NcEntityTypeUtil;

/**
 * 单据主实体元数据类型，供EntityMetadataCache调用使用
 *
 * 
 */
public class NoCodeBillEntityType extends BillEntityType {
    private static final long serialVersionUID = -2090666570310004849L;

    @Override
    public synchronized void endInit() {
        // addRefEntityToCache 存入缓存前过滤RefEntityType，过滤掉已删除的基础资料
        if (this.refPropTypes != null && !this.refPropTypes.isEmpty()) {
            // The filter runs before super.endInit(), so the base setup never sees a referenced
            // type whose id NcEntityTypeUtil.isFormExist reports as missing.
            this.refPropTypes.removeIf(r -> !NcEntityTypeUtil.isFormExist(r.getId()));
        }
        super.endInit();
    }

    @Override
    protected void fillRefType(DynamicObjectType type, Map<String, DynamicObjectType> types){
        super.fillRefType(type, types);
    }
}
