/*
 * Event data for the workflow designer: a form number, a type, a menu id and a parameter map, all
 * fixed by the constructor. There are no setters, but the map is stored and returned as given, so
 * changes to it are shared with whoever passed it in.
 */
package kd.bos.nocode.ext.wf.control.events;

import java.io.Serializable;
import java.util.Map;

/**
 * @see kd.bos.nocode.ext.wf.control.NoCodeWfDesigner
 */
public class WfDesignerApproverEvent implements Serializable {

    private String formNumber;
    private String type;
    private String menuId;
    private Map<String, Object> param;

    public WfDesignerApproverEvent(String formNumber, String type, String menuId, Map<String, Object> param) {
        this.formNumber = formNumber;
        this.type = type;
        this.menuId = menuId;
        this.param = param;
    }

    public String getFormNumber() {
        return formNumber;
    }

    public String getType() {
        return type;
    }

    public String getMenuId() {
        return menuId;
    }

    public Map<String, Object> getParam() {
        return param;
    }
}
