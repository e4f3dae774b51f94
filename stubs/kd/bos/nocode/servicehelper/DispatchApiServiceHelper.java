// Stand-in for the platform's dispatch api service helper.
package kd.bos.nocode.servicehelper;

public class DispatchApiServiceHelper {
}
