// Stand-in for the no-code core's workflow task actions: rejecting, the decision an audit node's options leave out.
package kd.bos.nocode.constant;

public enum WfTaskActionEnum {
    Reject
}
