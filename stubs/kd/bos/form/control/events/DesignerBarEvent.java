// Stand-in for the platform's designer bar event: the action, the bar item key (set, not read here) and its parameters.
package kd.bos.form.control.events;

import java.util.Map;

public class DesignerBarEvent {
    private DesignerBarAction actionId;
    private String barItemKey;
    private Map<String, Object> param;

    public DesignerBarAction getActionId() {
        return actionId;
    }

    public void setActionId(DesignerBarAction actionId) {
        this.actionId = actionId;
    }

    public void setBarItemKey(String barItemKey) {
        this.barItemKey = barItemKey;
    }

    public Map<String, Object> getParam() {
        return param;
    }

    public void setParam(Map<String, Object> param) {
        this.param = param;
    }
}
