// Stand-in for the no-code core's property value handler, reached by reflection from the module's PropertyHandleUtilProxy.
package kd.bos.nocode.restapi.handle;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.ILocaleString;

public final class PropertyHandleUtil {
    private PropertyHandleUtil() {
    }

    /**
     * One mutable map per object with the display-ready values of the selected top-level fields: text of multi-language
     * values, dates to the second, a reference as its primary key (also under "field.id"), rows as their keys.
     */
    public static List<Map<String, Object>> toMapListRoot2RefBill(String entityName, String fullParentPropName,
            DynamicObject[] sources, Set<String> selectFieldSet) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (DynamicObject source : sources) {
            Map<String, Object> row = new LinkedHashMap<>();
            for (String field : selectFieldSet) {
                if (source.getDataEntityType().getProperty(field) == null) {
                    continue;
                }
                Object value = source.get(field);
                if (value instanceof DynamicObject) {
                    value = ((DynamicObject) value).getPkValue();
                    row.put(field + ".id", value);
                }
                row.put(field, value instanceof ILocaleString ? value.toString()
                        : value instanceof Date ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format((Date) value)
                        : value instanceof DynamicObjectCollection ? ((DynamicObjectCollection) value).stream()
                        .map(DynamicObject::getPkValue).collect(Collectors.toList()) : value);
            }
            rows.add(row);
        }
        return rows;
    }
}
