/*
 * Event for node metadata sync. NoCodeWfDesigner.sync builds it from the page's node ids, types
 * and properties plus a parameter map, and every WfDesignerSyncListener gets the same instance. It
 * has only getters, but they return the objects that were passed in, so a listener can change
 * their contents.
 */
package kd.bos.nocode.ext.wf.control.events;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @see kd.bos.nocode.ext.wf.control.NoCodeWfDesigner
 */
public class WfDesignerMetaSyncEvent {

    private List<String> nodeIds;
    private List<String> types;
    private List<String> properties;
    private Map<String, Object> param;
    /**
     * NoCodeWfDesigner.sync always passes false here.
     */
    private boolean init;

    public WfDesignerMetaSyncEvent(List<String> nodeIds, List<String> types,
                                   List<String> properties, Map<String, Object> param, boolean init) {
        this.nodeIds = nodeIds;
        this.types = types;
        this.properties = properties;
        this.param = param;
        // A null param becomes an empty map, and there is no setter, so getParam never returns
        // null.
        if (this.param == null) {
            this.param = new HashMap<>();
        }
        this.init = init;
    }

    public List<String> getNodeIds() {
        return nodeIds;
    }

    public Map<String, Object> getParam() {
        return this.param;
    }

    public List<String> getTypes() {
        return types;
    }

    public List<String> getProperties() {
        return properties;
    }

    public boolean isInit() {
        return init;
    }
}
