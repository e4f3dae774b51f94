// Stand-in for the no-code core's workflow trigger modes: by a bill or by a service.
package kd.bos.nocode.constant;

public enum TriggerModeEnum {
    BILL("bill"), SERVICE("service");

    private final String code;

    TriggerModeEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
