/*
 * Holds a shared string constant; the private constructor blocks instantiation.
 */
package kd.bos.nocode.ext.constant;

public final class ExtConstants {
    public static final String NOCODE_SYSTEM = "nocode_system";

    private ExtConstants() {
    }
}
