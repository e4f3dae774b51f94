/*
 * Receives node metadata sync events from NoCodeWfDesigner.sync; by default it does nothing.
 */
package kd.bos.nocode.ext.wf.control;

import kd.bos.nocode.ext.wf.control.events.WfDesignerMetaSyncEvent;

/**
 * 无代码审批流设计器节点元数据同步
 *
 */

public interface WfDesignerSyncListener {

    default void sync(WfDesignerMetaSyncEvent syncArgs) {
    }
}
