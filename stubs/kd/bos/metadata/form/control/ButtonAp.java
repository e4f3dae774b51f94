// Stand-in for the platform's designer layout of a button: its client map carries the "permissionItemId" of the entity's operation of the same key; its runtime control is a button.
package kd.bos.metadata.form.control;

import java.util.Map;

import kd.bos.form.FormMetadataCache;
import kd.bos.form.control.Button;
import kd.bos.form.operate.FormOperate;
import kd.bos.metadata.form.ControlAp;

public class ButtonAp extends ControlAp<Button> {
    @Override
    public Map<String, Object> createControl() {
        Map<String, Object> control = super.createControl();
        sendPermissionId2Front(control, getKey());
        return control;
    }

    /** Puts the permission item of the operation into the client map, when the form has an entity. */
    protected void sendPermissionId2Front(Map<String, Object> ctl, String opeKey) {
        if (formMetadata != null && formMetadata.getEntityMetadata() != null) {
            FormOperate operate = (FormOperate) FormMetadataCache.getFormOperation(formMetadata.getEntityMetadata().getId(), opeKey);
            if (operate != null) {
                ctl.put("permissionItemId", operate.getParameter().get("permissionItemId"));
            }
        }
    }

    @Override
    protected Button createRuntimeControl() {
        return new Button();
    }
}
