// Stand-in for the platform's data model of a runtime form: one data object, its entries by row (the first current), its services, new data's defaults.
package kd.bos.mvc.form;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicCollectionProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.property.IFieldHandle;
import kd.bos.entity.property.RefProp;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class FormDataModel implements IDataModel {
    private final DynamicObject dataEntity;
    private final Map<Class<?>, Object> services = new HashMap<>();

    public FormDataModel(DynamicObject dataEntity) {
        this.dataEntity = dataEntity;
    }

    /** The service put for the type, else the model itself when it is one. */
    @Override
    public <T> T getService(Class<T> type) {
        return services.containsKey(type) ? type.cast(services.get(type)) : type.isInstance(this) ? type.cast(this) : null;
    }

    /** Puts a service of the form (such as its default value provider) on the model. */
    public <T> void putService(Class<T> type, T service) {
        services.put(type, service);
    }

    /** Gives each field of the data object, a new one, its default value, as a new form does. */
    public void createNewData() {
        for (IDataEntityProperty property : dataEntity.getDataEntityType().getProperties()) {
            if (property instanceof IFieldHandle) {
                ((IFieldHandle) property).applyDefaultValue(this, dataEntity, -1);
            }
        }
    }

    @Override
    public DynamicObject getDataEntity() {
        return dataEntity;
    }

    /** Entries are kept inside the data object, so it always includes them. */
    @Override
    public DynamicObject getDataEntity(boolean includeEntry) {
        return dataEntity;
    }

    @Override
    public MainEntityType getDataEntityType() {
        return (MainEntityType) dataEntity.getDataEntityType();
    }

    @Override
    public IDataEntityProperty getProperty(String name) {
        return dataEntity.getDataEntityType().findProperty(name);
    }

    @Override
    public Object getValue(String name) {
        return getValue(name, -1);
    }

    @Override
    public Object getValue(String name, int rowIndex) {
        DynamicObject owner = owner(name, rowIndex);
        return owner == null ? null : owner.get(name);
    }

    @Override
    public void setValue(String name, Object value) {
        setValue(name, value, -1);
    }

    /** A key set into a reference property holds the referenced record, or null when none has that key. */
    @Override
    public void setValue(String name, Object value, int rowIndex) {
        DynamicObject owner = owner(name, rowIndex);
        if (owner == null) {
            throw new IndexOutOfBoundsException("no row " + rowIndex + " holds " + name);
        }
        IDataEntityProperty property = getProperty(name);
        owner.set(name, property instanceof RefProp && value != null && !(value instanceof DynamicObject)
                ? loadReferenceData((DynamicObjectType) ((RefProp) property).getComplexType(), value) : value);
    }

    /** Entries are one level deep here, so the parent row is always the data object. */
    @Override
    public void setValue(String name, Object value, int rowIndex, int parentRowIndex) {
        setValue(name, value, rowIndex);
    }

    @Override
    public void setValue(IDataEntityProperty property, DynamicObject dataEntity, Object value) {
        dataEntity.set(property.getName(), value);
    }

    @Override
    public DynamicObjectCollection getEntryEntity(String entryKey) {
        return dataEntity.getDynamicObjectCollection(entryKey);
    }

    @Override
    public DynamicObject getEntryRowEntity(String entryKey, int rowIndex) {
        DynamicObjectCollection rows = getEntryEntity(entryKey);
        return rows == null || rowIndex < 0 || rowIndex >= rows.size() ? null : rows.get(rowIndex);
    }

    /** Nothing moves an entry's focus here, so its current row is its first. */
    @Override
    public int getEntryCurrentRowIndex(String entryKey) {
        return 0;
    }

    /** Puts the rows back as the entry of their item type. */
    @Override
    public void updateEntryCache(DynamicObjectCollection rows) {
        DynamicCollectionProperty entry = entryOf(rows.getDynamicObjectType());
        if (entry != null && dataEntity.get(entry.getName()) != rows) {
            DynamicObjectCollection stored = dataEntity.getDynamicObjectCollection(entry.getName());
            stored.clear();
            stored.addAll(rows);
        }
    }

    @Override
    public DynamicObject loadReferenceData(DynamicObjectType type, Object pk) {
        return BusinessDataServiceHelper.loadSingle(pk, type);
    }

    /** The object holding the property: the data object, or for an entry field the given row (current row if negative). */
    private DynamicObject owner(String name, int rowIndex) {
        IDataEntityProperty property = getProperty(name);
        IDataEntityType parent = property == null ? null : property.getParent();
        DynamicCollectionProperty entry = parent instanceof DynamicObjectType ? entryOf((DynamicObjectType) parent) : null;
        if (entry == null) {
            return dataEntity;
        }
        int row = rowIndex < 0 ? getEntryCurrentRowIndex(entry.getName()) : rowIndex;
        return getEntryRowEntity(entry.getName(), row);
    }

    /** The entry property of the data object's type whose rows have this type, or null. */
    private DynamicCollectionProperty entryOf(DynamicObjectType itemType) {
        if (itemType == null || itemType == dataEntity.getDataEntityType()) {
            return null;
        }
        for (IDataEntityProperty p : dataEntity.getDataEntityType().getProperties()) {
            if (p instanceof DynamicCollectionProperty
                    && ((DynamicCollectionProperty) p).getDynamicCollectionItemPropertyType() == itemType) {
                return (DynamicCollectionProperty) p;
            }
        }
        return null;
    }
}
