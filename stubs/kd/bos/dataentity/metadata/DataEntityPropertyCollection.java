// Stand-in for the platform's property list of a data entity type: a list that also finds a property by name (ignoring case).
package kd.bos.dataentity.metadata;

import java.util.ArrayList;

public class DataEntityPropertyCollection extends ArrayList<IDataEntityProperty> {
    private static final long serialVersionUID = 1L;

    /** The property with the name, ignoring case, or null. */
    public IDataEntityProperty get(String name) {
        for (IDataEntityProperty property : this) {
            if (property.getName() != null && property.getName().equalsIgnoreCase(name)) {
                return property;
            }
        }
        return null;
    }
}
