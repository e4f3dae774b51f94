// Stand-in for the platform's query service helper.
package kd.bos.servicehelper;

public class QueryServiceHelper {
}
