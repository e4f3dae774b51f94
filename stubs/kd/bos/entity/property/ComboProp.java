// Stand-in for the platform's select (combo) field property: its items (value, name, image key), found by name or value.
package kd.bos.entity.property;

import java.util.ArrayList;
import java.util.List;

import kd.bos.entity.ValueMapItem;

public class ComboProp extends FieldProp {
    private List<ValueMapItem> comboItems = new ArrayList<>();

    public List<ValueMapItem> getComboItems() {
        return comboItems;
    }

    public void setComboItems(List<ValueMapItem> comboItems) {
        this.comboItems = comboItems;
    }

    /** The item whose name (in any language) is the text, else the item whose value is the text; null when none. */
    public ValueMapItem getValueMapItemByName(String name) {
        for (ValueMapItem item : comboItems) {
            if (item.getName() != null && item.getName().containsValue(name)) {
                return item;
            }
        }
        for (ValueMapItem item : comboItems) {
            if (item.getValue() != null && item.getValue().equals(name)) {
                return item;
            }
        }
        return null;
    }

    /** The value of the item with the name, or "" when none has it. */
    public String getItemByName(String name) {
        ValueMapItem item = getValueMapItemByName(name);
        return item == null ? "" : item.getValue();
    }

    @Override
    public Class<?> getPropertyType() {
        return String.class;
    }
}
