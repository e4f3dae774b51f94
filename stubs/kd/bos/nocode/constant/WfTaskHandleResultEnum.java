// Stand-in for the platform's wf task handle result enum.
package kd.bos.nocode.constant;

public enum WfTaskHandleResultEnum {
}
