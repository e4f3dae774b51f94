// Stand-in for the platform's field feature flags (import, export, copy...), one bit set that the runtime property receives; no field here sets any.
package kd.bos.metadata.entity.commonfield;

public class FieldFeatures {
    /** The flags as bits: none. */
    public int getValue() {
        return 0;
    }
}
