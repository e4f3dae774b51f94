// Stand-in for the platform's reference-bill edit: a field edit whose value is a record of another bill, chosen by pk or from a lookup list that subclasses build.
package kd.bos.form.field;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.entity.BillEntityType;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.EntryType;
import kd.bos.entity.property.RefBillProp;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public abstract class RefBillEdit extends FieldEdit {

    /** The referenced bill, as the field's property names it. */
    public String getBillEntityId() {
        IDataEntityProperty property = getProperty();
        return property instanceof RefBillProp ? ((RefBillProp) property).getBillEntityId() : null;
    }

    /** The field's display name, used when the reference is not set up. */
    public String getItemTypeName() {
        LocaleString name = getProperty() == null ? null : getProperty().getDisplayName();
        return name == null ? getFieldKey() : name.toString();
    }

    protected BillEntityType getMainEntityType() {
        return (BillEntityType) EntityMetadataCache.getDataEntityType(getBillEntityId());
    }

    /** Throws when the reference is not set up. */
    protected abstract void checkNullException();

    /** Sets the referenced record with the pk as the field's value in the row; a record that fails a filter sets none. */
    public void setItemValueByID(Object pk, int rowIndex, List<QFilter> filters) {
        DynamicObject record = BusinessDataServiceHelper.loadSingle(pk, getMainEntityType().getName());
        boolean passes = record != null && (filters == null || filters.stream().allMatch(filter -> filter == null || filter.test(record)));
        getModel().setValue(getProperty().getName(), passes ? record : null, rowIndex);
    }

    /** The client asks for the lookup list of a search text. */
    public void getLookUpList(List<Object> args) {
        checkNullException();
        lookUpListInvoke(getLookUpData(args, getMainEntityType()));
    }

    /** The lookup list of the search text in args, for the client. */
    protected abstract Map<String, Object> getLookUpData(List<Object> args, BillEntityType type);

    /** Sends the lookup list to the field, or to its grid with the current row. */
    protected void lookUpListInvoke(Map<String, Object> data) {
        if (getProperty().getParent() instanceof EntryType) {
            data.put("r", getCurrentRowIndex());
            clientViewProxy.invokeControlMethod(getEntryControlKey(), "setLookUpListValue", data);
        } else {
            data.put("r", 0);
            clientViewProxy.invokeControlMethod(key, "setLookUpListValue", data);
        }
    }
}
