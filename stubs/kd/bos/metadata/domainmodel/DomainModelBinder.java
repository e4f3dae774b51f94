// Stand-in for the platform's serialization binder over a domain model's element types: here one set for every model, the registered entity item and control types and the platform's own documents and base elements.
package kd.bos.metadata.domainmodel;

import java.util.Arrays;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import kd.bos.dataentity.serialization.DcBinder;
import kd.bos.dataentity.utils.OrmUtils;
import kd.bos.entity.EntityItemTypes;
import kd.bos.form.ControlTypes;
import kd.bos.metadata.entity.EntityMetadata;
import kd.bos.metadata.entity.MainEntity;
import kd.bos.metadata.form.FormAp;
import kd.bos.metadata.form.FormMetadata;

public class DomainModelBinder extends DcBinder {
    private static final Map<String, Class<?>> PLATFORM_TYPES = Arrays.asList(FormMetadata.class, EntityMetadata.class,
            FormAp.class, MainEntity.class).stream().collect(Collectors.toMap(OrmUtils.BeanType::nameOf, Function.identity()));

    /** Every domain model has the same element types here. */
    public DomainModelBinder(DomainModelType domainModelType) {
    }

    @Override
    public Class<?> getType(String typeName) {
        Class<?> type = EntityItemTypes.getType(typeName);
        type = type != null ? type : ControlTypes.getControlType(typeName);
        return type != null ? type : PLATFORM_TYPES.get(typeName);
    }

    /** A document without a type name is a form. */
    @Override
    public Class<?> getRootType() {
        return FormMetadata.class;
    }
}
