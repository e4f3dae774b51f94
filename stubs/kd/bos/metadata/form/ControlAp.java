// Stand-in for the platform's designer layout element of a control: its client map and its runtime control.
package kd.bos.metadata.form;

import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.form.control.Control;
import kd.bos.metadata.AbstractElement;

public abstract class ControlAp<T extends Control> extends AbstractElement {
    /** The element's client keys, in a mutable map. */
    public Map<String, Object> createControl() {
        Map<String, Object> control = new LinkedHashMap<>();
        control.put("id", getId());
        control.put("key", getKey());
        return control;
    }

    protected abstract T createRuntimeControl();

    /** The runtime control as the host builds it: created by the element and given its key. */
    public T buildRuntimeControl() {
        T control = createRuntimeControl();
        control.setKey(getKey());
        return control;
    }
}
