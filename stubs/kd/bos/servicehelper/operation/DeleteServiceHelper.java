// Stand-in for the platform's delete service helper.
package kd.bos.servicehelper.operation;

public class DeleteServiceHelper {
}
