// Stand-in for the no-code core's service locator: the no-code service registered under a name.
package kd.bos.nocode.servicehelper;

public final class ServiceFactory {
    private ServiceFactory() {
    }

    public static Object getService(String serviceName) {
        switch (serviceName) {
            case "NoCodeFilterService":
                throw new UnsupportedOperationException("not yet: Filter operators, filter conditions and form metadata utilities");
            case "NoCodeDefValueCalculatorService":
                throw new UnsupportedOperationException("not yet: Designer fields and entities become runtime properties and types");
            default:
                throw new IllegalArgumentException("no service " + serviceName);
        }
    }
}
