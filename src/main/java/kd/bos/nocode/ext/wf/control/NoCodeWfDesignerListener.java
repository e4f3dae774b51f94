/*
 * Callback contract for NoCodeWfDesigner, which calls these methods on each registered listener in
 * registration order when the matching action happens. Every method has an empty default body, so
 * an implementation overrides only the callbacks it handles and ignores the rest.
 */
package kd.bos.nocode.ext.wf.control;

import kd.bos.nocode.ext.metadata.wf.nodes.NoCodeWfNodeApiInvoke;
import kd.bos.nocode.ext.wf.control.events.WfDesignerApproverEvent;
import kd.bos.nocode.ext.wf.control.events.WfDesignerBarEvent;
import kd.bos.nocode.ext.wf.control.events.WfDesignerCommonEvent;

/**
 * @see NoCodeWfDesigner
 */

public interface NoCodeWfDesignerListener {

    default void designerBarClick(WfDesignerBarEvent e) {
    }

    default void query(WfDesignerCommonEvent arg) {
    }

    default void listconfig(WfDesignerCommonEvent arg) {
    }

    default void listTreeConfig(WfDesignerCommonEvent arg) {

    }

    default void getFilterItemLook(WfDesignerCommonEvent arg) {

    }

    default void participantMenu(String targetNodeId){

    }

    default void queryParticipantData(WfDesignerApproverEvent arg){

    }
    default void getTriggerProcess(WfDesignerCommonEvent arg){

    }

    default void addNewRef(WfDesignerCommonEvent arg){

    }

    default void testApi(NoCodeWfNodeApiInvoke apiNodeInfo){
    }

    default void getNoCodeIpList() {
    }
}
