// Stand-in for the platform's service factory.
package kd.bos.service;

public class ServiceFactory {
}
