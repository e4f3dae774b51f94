/*
 * Modifier field that defaults to the current request user, loaded as a reference object. It
 * supplies NoCodeModifierIdProp as its ID column, which determines the user ID written on save.
 */
package kd.bos.nocode.ext.property;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicSimpleProperty;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.nocode.property.INoCodeUserProp;
import kd.bos.script.annotations.KSMethod;

/**
 * <p>无代码修改人字段
 *
 */
public class NoCodeModifierProp extends NoCodeRefBillProp implements NoCodeProp, INoCodeUserProp {

    private static final long serialVersionUID = 1273329479491559486L;

    @KSMethod
    @Override
    public void applyDefaultValue(IDataModel model, DynamicObject dataEntity, int rowIndex) {
        DynamicObject obj = model.loadReferenceData((DynamicObjectType) this.getComplexType(), RequestContext.get().getCurrUserId());
        // Unlike the creator field, the result is set even when it is null, which clears the field
        // if the user cannot be loaded.
        model.setValue(this, dataEntity, obj);
    }

    @Override
    public DynamicSimpleProperty createRefIDProp() {
        return new NoCodeModifierIdProp(true, this);
    }

    public boolean isEnableNull() {
        return true;
    }
}
