// Stand-in for the platform's reference-bill edit: a field edit whose value is a record of another bill, chosen by pk or from a lookup list.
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
import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class RefBillEdit extends FieldEdit {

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

    protected void checkNullException() {
        if (getBillEntityId() == null || getBillEntityId().trim().isEmpty()) {
            throw new KDBizException(getItemTypeName());
        }
    }

    /** Sets the referenced record with the pk as the field's value in the row. */
    public void setItemValueByID(Object pk, int rowIndex, List<QFilter> filters) {
        if (filters != null && !filters.isEmpty()) {
            throw new UnsupportedOperationException("not yet: Reference fields at runtime");
        }
        DynamicObject record = BusinessDataServiceHelper.loadSingle(pk, getMainEntityType().getName());
        getModel().setValue(getProperty().getName(), record, rowIndex);
    }

    /** The client asks for the lookup list of a search text. */
    public void getLookUpList(List<Object> args) {
        checkNullException();
        lookUpListInvoke(getLookUpData(args, getMainEntityType()));
    }

    protected Map<String, Object> getLookUpData(List<Object> args, BillEntityType type) {
        throw new UnsupportedOperationException("not yet: Reference fields at runtime");
    }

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
