// Stand-in for the no-code core's workflow trigger modes: a process started by a bill, by its code "bill".
package kd.bos.nocode.constant;

public enum TriggerModeEnum {
    BILL("bill");

    private final String code;

    TriggerModeEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
