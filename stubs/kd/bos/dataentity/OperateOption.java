// Stand-in for the platform's operate option.
package kd.bos.dataentity;

public class OperateOption {
}
