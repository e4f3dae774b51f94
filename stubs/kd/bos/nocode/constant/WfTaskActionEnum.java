// Stand-in for the no-code core's workflow task actions.
package kd.bos.nocode.constant;

public enum WfTaskActionEnum {
    Consent, Reject
}
