// Stand-in for the platform's serialization binder over a domain model's element types.
package kd.bos.metadata.domainmodel;

import kd.bos.dataentity.serialization.DcBinder;

public class DomainModelBinder extends DcBinder {
    private final DomainModelType domainModelType;

    public DomainModelBinder(DomainModelType domainModelType) {
        this.domainModelType = domainModelType;
    }

    public DomainModelType getDomainModelType() {
        return domainModelType;
    }

    @Override
    public Class<?> getType(String typeName) {
        throw new UnsupportedOperationException("not yet: Designer fields and entities become runtime properties and types");
    }

    @Override
    public Class<?> getRootType() {
        throw new UnsupportedOperationException("not yet: Designer fields and entities become runtime properties and types");
    }
}
