// Stand-in for the platform's designer call event: the action id and its parameter, for the call listeners.
package kd.bos.form.control.events;

public class DesignerCallEvent {
    private String actionId;
    private Object param;

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public Object getParam() {
        return param;
    }

    public void setParam(Object param) {
        this.param = param;
    }
}
