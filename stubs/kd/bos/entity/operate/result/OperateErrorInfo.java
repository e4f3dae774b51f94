// Stand-in for the platform's operate error info.
package kd.bos.entity.operate.result;

public class OperateErrorInfo {
}
