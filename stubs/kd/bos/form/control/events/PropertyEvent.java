// Stand-in for the platform's click on a designer property's button: the item and the name of the property clicked.
package kd.bos.form.control.events;

import java.util.EventObject;
import java.util.Map;

public class PropertyEvent extends EventObject {
    private static final long serialVersionUID = 1L;
    private final String itemId;
    private final String propertyName;

    public PropertyEvent(Object source, String itemId, String metaType, String propertyName, Map<String, Object> param) {
        super(source);
        this.itemId = itemId;
        this.propertyName = propertyName;
    }

    public String getItemId() {
        return itemId;
    }

    public String getPropertyName() {
        return propertyName;
    }
}
