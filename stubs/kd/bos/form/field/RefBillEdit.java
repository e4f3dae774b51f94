// Stand-in for the platform's reference-bill edit: a field edit whose value is a record of another bill, chosen by pk or from a lookup list.
package kd.bos.form.field;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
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

    /** {data, k, args}: the records (at most 50) with a value holding the search text (args[1]), each as [pk, values...]. */
    protected Map<String, Object> getLookUpData(List<Object> args, BillEntityType type) {
        String text = args.get(1) == null ? "" : args.get(1).toString().trim();
        List<Object> rows = new ArrayList<>();
        for (DynamicObject record : BusinessDataServiceHelper.load(type.getName(), null, null, null, -1)) {
            List<Object> row = new ArrayList<>();
            row.add(String.valueOf(record.getPkValue()));
            type.getProperties().stream().filter(p -> p != type.getPrimaryKey() && record.get(p) != null && !(record.get(p) instanceof Collection))
                    .forEach(p -> row.add(String.valueOf(record.get(p))));
            if (rows.size() < 50 && row.stream().anyMatch(value -> value.toString().contains(text))) {
                rows.add(row);
            }
        }
        Map<String, Object> data = new HashMap<>();
        data.put("data", rows);
        data.put("k", key);
        data.put("args", args);
        return data;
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
