// Stand-in for the platform's error message of an operation: the message, its level and the row it is about.
package kd.bos.entity.operate.result;

import kd.bos.entity.validate.ErrorLevel;

public class OperateErrorInfo {
    private final String message;
    private final ErrorLevel level;
    private final int rowIndex;

    public OperateErrorInfo(String message, ErrorLevel level, int rowIndex) {
        this.message = message;
        this.level = level;
        this.rowIndex = rowIndex;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return level + " row " + rowIndex + ": " + message;
    }
}
