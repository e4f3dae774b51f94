/*
 * Mutable event that NoCodeWfDesigner passes to its listeners. It carries the form id from the
 * page, the real form id derived from it, and an optional parameter map. One instance is shared by
 * all listeners of a call.
 */
package kd.bos.nocode.ext.wf.control.events;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * @see kd.bos.nocode.ext.wf.control.NoCodeWfDesigner
 */
public class WfDesignerCommonEvent implements Serializable {

    public WfDesignerCommonEvent(String formId, String realFormId, Map<String, Object> param) {
        this.formId = formId;
        this.realFormId = realFormId;
        this.param = param;
    }

    private String formId;
    private String realFormId;
    /**
     * Field initializers run before the constructor body, so the constructor's param, even null,
     * replaces this map.
     */
    private Map<String, Object> param = new HashMap<>(3);

    public String getFormId() {
        return formId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public String getRealFormId() {
        return realFormId;
    }

    public void setRealFormId(String realFormId) {
        this.realFormId = realFormId;
    }

    public Map<String, Object> getParam() {
        return param;
    }

    public void setParam(Map<String, Object> param) {
        this.param = param;
    }
}
