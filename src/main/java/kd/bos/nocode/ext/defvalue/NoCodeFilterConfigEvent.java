package kd.bos.nocode.ext.defvalue;

import java.util.Map;

import kd.bos.nocode.ext.wf.control.events.WfDesignerCommonEvent;

/**
 * 无代码插件配置监听事件: the form id as sent, the form id without its application part, and the
 * call's parameters.
 */
public class NoCodeFilterConfigEvent extends WfDesignerCommonEvent {

    /**
     * Adds no state of its own; all three arguments go to WfDesignerCommonEvent unchanged.
     */
    public NoCodeFilterConfigEvent(String formId, String realFormId, Map<String, Object> param) {
        super(formId, realFormId, param);
    }
}
