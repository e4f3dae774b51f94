// Stand-in for the no-code core's property value handler, reached by reflection from the module's PropertyHandleUtilProxy.
package kd.bos.nocode.restapi.handle;

import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;

public final class PropertyHandleUtil {
    private PropertyHandleUtil() {
    }

    /** One mutable map per object with the display-ready values of the selected top-level fields. */
    public static List<Map<String, Object>> toMapListRoot2RefBill(String entityName, String fullParentPropName,
            DynamicObject[] sources, Set<String> selectFieldSet) {
        throw new UnsupportedOperationException("not yet: Reference fields at runtime");
    }
}
