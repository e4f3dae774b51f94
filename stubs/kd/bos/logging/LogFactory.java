// Stand-in for the platform's logger factory: a logger that drops its lines, for any class.
package kd.bos.logging;

public final class LogFactory {
    private LogFactory() {
    }

    public static Log getLog(Class<?> type) {
        return new Log();
    }
}
