// Stand-in for the platform's field feature flags (import, export, copy...), kept as one bit set that the runtime property receives.
package kd.bos.metadata.entity.commonfield;

public class FieldFeatures {
    private int value;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
