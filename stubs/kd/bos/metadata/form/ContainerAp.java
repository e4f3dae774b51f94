// Stand-in for the platform's designer layout of a container: its client map lists its children's maps (by parent id, in index order).
package kd.bos.metadata.form;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import kd.bos.form.container.Container;

public class ContainerAp<T extends Container> extends ControlAp<T> {
    /** The elements of the form metadata whose parent is this container, in index order. */
    protected List<ControlAp<?>> getChildren() {
        List<ControlAp<?>> children = new ArrayList<>();
        if (formMetadata != null) {
            for (ControlAp<?> item : formMetadata.getItems()) {
                if (item != this && getId() != null && getId().equals(item.getParentId())) {
                    children.add(item);
                }
            }
        }
        children.sort(Comparator.comparingInt(ControlAp::getIndex));
        return children;
    }

    /** The base map plus "items": a mutable list of the children's maps. */
    @Override
    public Map<String, Object> createControl() {
        Map<String, Object> control = super.createControl();
        List<Map<String, Object>> items = new ArrayList<>();
        for (ControlAp<?> child : getChildren()) {
            items.add(child.createControl());
        }
        control.put("items", items);
        return control;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected T createRuntimeControl() {
        return (T) new Container();
    }
}
