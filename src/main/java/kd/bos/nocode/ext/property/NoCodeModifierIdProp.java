/*
 * Long ID column for the modifier reference, created by NoCodeModifierProp.createRefIDProp with a
 * link back to its owning property. On save it writes the user ID taken from the operation
 * option's currentUserId variable. It falls back to 0 when that variable is absent or zero, or
 * when UserServiceHelper returns no info for that user.
 */
package kd.bos.nocode.ext.property;

import java.util.Map;
import java.util.Objects;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.metadata.IModifierProperty;
import kd.bos.dataentity.metadata.RowOperateType;
import kd.bos.entity.property.LongProp;
import kd.bos.servicehelper.user.UserServiceHelper;
import kd.sdk.annotation.SdkPublic;

import org.apache.commons.collections.MapUtils;

/**
 * 修改人ID属性
 *
 */
@SdkPublic
public class NoCodeModifierIdProp extends LongProp implements IModifierProperty, NoCodeProp {

	private static final long serialVersionUID = 6290930896162687149L;

	private NoCodeModifierProp modifierProp;

	public NoCodeModifierIdProp() {
    }


    public NoCodeModifierIdProp(boolean isRefId, NoCodeModifierProp modifierProp) {
    	super(isRefId);
		this.modifierProp = modifierProp;
	}

	public NoCodeModifierProp getModifierProp() {
		return modifierProp;
	}
   
    public Object getSaveValue(Object dataEntity, OperateOption option, RowOperateType type) {
        // 当前用户不存在时保存为0
        long userId = Long.parseLong(option.getVariableValue("currentUserId", "0"));
        if(userId == 0L) return 0L;
        Map<String, Object> userInfo = UserServiceHelper.getUserInfoByID(userId);
        if(Objects.isNull(userInfo) || MapUtils.isEmpty(userInfo)) return 0L;
        return userId;
    }
}
