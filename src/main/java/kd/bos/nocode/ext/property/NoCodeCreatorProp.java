/*
 * Creator field that, when a default is applied, loads the current request user as a reference
 * object of this field's complex type and writes it into the data entity.
 */
package kd.bos.nocode.ext.property;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.nocode.property.INoCodeUserProp;

/**
 * <p>无代码创建人字段
 *
 */
public class NoCodeCreatorProp extends NoCodeRefBillProp implements NoCodeProp, INoCodeUserProp {

    private static final long serialVersionUID = -6688341377081954467L;

    @Override
    public void applyDefaultValue(IDataModel model, DynamicObject dataEntity, int rowIndex) {
        DynamicObject obj = model.loadReferenceData((DynamicObjectType) this.getComplexType(), RequestContext.get().getCurrUserId());
        // A null load leaves the field as it is instead of clearing it.
        if (obj != null) {
            model.setValue(this, dataEntity, obj);
        }
    }
}
