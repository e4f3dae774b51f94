// Stand-in for the platform's designer layout of a button: its client map (with the operation's permission) and its runtime button.
package kd.bos.metadata.form.control;

import java.util.Map;

import kd.bos.form.control.Button;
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
            throw new UnsupportedOperationException("not yet: Form layouts, runtime controls and field edits");
        }
    }

    @Override
    protected Button createRuntimeControl() {
        return new Button();
    }
}
