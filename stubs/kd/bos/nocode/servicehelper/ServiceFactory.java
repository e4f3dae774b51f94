// Stand-in for the platform's service factory.
package kd.bos.nocode.servicehelper;

public class ServiceFactory {
}
