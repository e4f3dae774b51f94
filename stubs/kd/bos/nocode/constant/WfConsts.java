// Stand-in for the no-code core's workflow constants: the node option enums and the variable patterns.
package kd.bos.nocode.constant;

import java.util.regex.Pattern;

public final class WfConsts {
    /** A variable reference such as ${proc.amount} inside a value. */
    public static final Pattern varPattern = Pattern.compile("\\$\\{[^}]+}");
    /** A whole field name that is a process variable reference such as ${proc.amount}. */
    public static final Pattern varProcPattern = Pattern.compile("\\$\\{proc\\.[^}]+}");

    private WfConsts() {
    }

    public enum FireTypeEnum {
        NEWSUBMIT("newSubmit");

        private final String code;

        FireTypeEnum(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }
    }

    public enum NewModeEnum {
        one, multi
    }

    public enum QueryModeEnum {
        byfilter, byapi, byrefbill
    }

    public enum QueryNumberEnum {
        one, multi
    }

    public enum WfLockStatusEnum {
        UNLOCK("0"), LOCK("1");

        public static final String LOCK_STATUS_KEY = "wflockstatus";
        private final String code;

        WfLockStatusEnum(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }

        /** The status of a stored code; null or unknown codes are unlocked. */
        public static WfLockStatusEnum getByCode(String code) {
            for (WfLockStatusEnum value : values()) {
                if (value.code.equals(code)) {
                    return value;
                }
            }
            return UNLOCK;
        }
    }
}
