// Stand-in for the platform's out-parameter holder: a value a callee may set.
package kd.bos.dataentity;

public class RefObject<T> {
    private T value;

    public void setValue(T value) {
        this.value = value;
    }
}
