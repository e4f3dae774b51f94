// Stand-in for the platform's binder over a list of data entity types.
package kd.bos.dataentity.serialization;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.utils.OrmUtils;

public class ListDcxmlBinder extends DcBinder {
    private final Map<String, Class<?>> types = new LinkedHashMap<>();

    public ListDcxmlBinder(boolean onlyDbProperty, List<IDataEntityType> dataEntityTypes) {
        for (IDataEntityType type : dataEntityTypes) {
            types.putIfAbsent(type.getName(), ((OrmUtils.BeanType) type).getBeanClass());
        }
    }

    @Override
    public Class<?> getType(String typeName) {
        return types.get(typeName);
    }

    @Override
    public Class<?> getRootType() {
        return types.values().iterator().next();
    }
}
