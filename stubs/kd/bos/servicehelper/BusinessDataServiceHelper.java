// Stand-in for the platform's business data service helper.
package kd.bos.servicehelper;

public class BusinessDataServiceHelper {
}
