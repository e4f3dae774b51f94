/*
 * Event for a workflow designer bar item: a settable bar item key and a parameter map. The map is
 * created once per event and never replaced, so callers fill it through getParam.
 */
package kd.bos.nocode.ext.wf.control.events;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * @see kd.bos.nocode.ext.wf.control.NoCodeWfDesigner
 */
public class WfDesignerBarEvent implements Serializable {

    private String barItemKey;
    private final Map<String, Object> param = new HashMap<>(3);

    public String getBarItemKey() {
        return barItemKey;
    }

    public void setBarItemKey(String barItemKey) {
        this.barItemKey = barItemKey;
    }

    public Map<String, Object> getParam() {
        return param;
    }
}
