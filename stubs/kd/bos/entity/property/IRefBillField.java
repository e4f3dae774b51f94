// Stand-in for the platform's contract of a field referring to another bill: the referenced entity, its display and the filters of the picker.
package kd.bos.entity.property;

import java.util.List;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.entity.BillEntityType;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.filter.FilterBuilder;
import kd.bos.entity.filter.FilterCondition;
import kd.bos.orm.query.QFilter;

public interface IRefBillField {
    String getBillEntityId();

    String getBillEntityId(IDataModel model);

    void setBillEntityId(String billEntityId);

    BillEntityType getBillEntityType();

    IDataEntityType getComplexType();

    IDataEntityProperty findProperty(String propertyName);

    String getDisplayProp();

    String getNumberProp();

    IDataEntityProperty getDispProp();

    String getOrgProp();

    String getBillStatus();

    boolean isShowOnlyAudited();

    boolean isMultiSelect();

    String getSelectFields();

    Object getBindingRefBillValue(Object value);

    String getClientType(String refPropKey);

    FilterCondition getFilterCondition(IDataModel model);

    FilterBuilder buildCoreFilter(IDataModel model);

    List<QFilter> buildCoreFilterByString(IDataModel model);

    QFilter getBaseDataControlOrgQFilter(IDataModel model, String entityId);
}
