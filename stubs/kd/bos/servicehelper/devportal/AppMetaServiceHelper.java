// Stand-in for the platform's app meta service helper.
package kd.bos.servicehelper.devportal;

public class AppMetaServiceHelper {
}
