// Stand-in for the platform's dbservice helper.
package kd.bos.servicehelper;

public class DBServiceHelper {
}
