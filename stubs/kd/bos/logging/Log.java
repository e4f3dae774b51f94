// Stand-in for the platform's logger: the module's log lines are dropped.
package kd.bos.logging;

public class Log {
    public void debug(String message, Object... args) {
    }

    public void info(String message, Object... args) {
    }

    public void warn(String message, Object... args) {
    }

    public void warn(Throwable e) {
    }

    public void error(String message, Object... args) {
    }
}
