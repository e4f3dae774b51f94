// Stand-in for the platform's result of a validator run: the error messages it collected.
package kd.bos.entity.validate;

import java.util.ArrayList;
import java.util.List;

import kd.bos.entity.operate.result.OperateErrorInfo;

public class ValidateResult {
    private final List<OperateErrorInfo> errorInfos = new ArrayList<>();

    public boolean isSuccess() {
        return errorInfos.isEmpty();
    }

    public List<OperateErrorInfo> getAllErrorInfo() {
        return errorInfos;
    }

    public void addErrorInfo(OperateErrorInfo errorInfo) {
        errorInfos.add(errorInfo);
    }
}
