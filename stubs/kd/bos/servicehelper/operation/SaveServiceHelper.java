// Stand-in for the platform's save service helper.
package kd.bos.servicehelper.operation;

public class SaveServiceHelper {
}
