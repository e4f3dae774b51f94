// Stand-in for the no-code core's list and filter REST service: filter choices, list configurations, queries and entry rows from the store.
package kd.bos.nocode.restapi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicCollectionProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.entity.BillEntityType;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.nocode.ext.metadata.entity.filter.CompareGroupMapper;
import kd.bos.nocode.ext.metadata.entity.filter.CompareType;
import kd.bos.nocode.ext.metadata.entity.filter.NoCodeFilterMetadata;
import kd.bos.nocode.mservice.NoCodeFilterService;
import kd.bos.nocode.restapi.api.QueryRestApiService;
import kd.bos.nocode.restapi.common.util.JsonUtil;
import kd.bos.nocode.restapi.common.util.Maps;
import kd.bos.nocode.restapi.handle.PropertyHandleUtil;
import kd.bos.nocode.servicehelper.ServiceFactory;
import kd.bos.nocode.utils.NcEntityTypeUtil;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;

/** Reached by its simple name through DispatchApiServiceHelper. */
public class RestApiWrap {

    /** {data: the distinct values of enumField among the records passing filterrows and defaultFilterRows}. */
    public Map<String, Object> getFilterItemLook(String formNumber, Map<String, Object> param) {
        return Maps.of("data", values(formNumber, (String) param.get("enumField"), param.get("filterrows"), param.get("defaultFilterRows")));
    }

    /** {compareTypes: the ids of the compare types of headField, data: its distinct values among the records passing filterRows and defaultFilterRows}. */
    public Map<String, Object> getHeadFieldFilterItem(String formNumber, Map<String, Object> param) {
        String field = (String) param.get("headField");
        IDataEntityProperty property = EntityMetadataCache.getDataEntityType(formNumber).findProperty(field);
        List<String> compareTypes = NoCodeFilterMetadata.get().getCompareTypes(CompareGroupMapper.getCompareGroupId(property))
                .stream().map(CompareType::getId).collect(Collectors.toList());
        return Maps.of("compareTypes", compareTypes, "data", values(formNumber, field, param.get("filterRows"), param.get("defaultFilterRows")));
    }

    /** {formId, columns}: the list's columns {key, caption}, the primary key and the head fields, or those of param's displayProperty. */
    public Map<String, Object> listConfig(String formId, Map<String, Object> param) {
        BillEntityType type = (BillEntityType) EntityMetadataCache.getDataEntityType(formId);
        String fields = param.get("displayProperty") != null ? "id," + param.get("displayProperty") : type.getProperties().stream()
                .filter(p -> !(p instanceof DynamicCollectionProperty)).map(IDataEntityProperty::getName).collect(Collectors.joining(","));
        return Maps.of("formId", type.getName(), "columns", NcEntityTypeUtil.getShowColumnsIncludePk(type, fields, p -> false));
    }

    /** The page of the form's records param asks for (filter, search, orderBy, pageNo, pageSize), as {rows, pageNo, pageSize, total}. */
    public Map<String, Object> query(String formId, Map<String, Object> param) {
        return JsonUtil.parseJson2Map(JsonUtil.format(QueryRestApiService.page(formId, (String) param.get("filter"), (String) param.get("search"),
                false, (String) param.get("orderBy"), number(param.get("pageNo"), 1), number(param.get("pageSize"), 0))));
    }

    /** {rows, pageNo, pageSize, total}: page pageNo of pageSize rows of the entry of the record pkId of formId. */
    public Map<String, Object> getEntryData(Map<String, Object> param) {
        DynamicObject record = BusinessDataServiceHelper.loadSingle(param.get("pkId"), (String) param.get("formId"));
        DynamicObjectCollection rows = record == null ? new DynamicObjectCollection() : record.getDynamicObjectCollection((String) param.get("entry"));
        int pageNo = number(param.get("pageNo"), 1);
        int pageSize = number(param.get("pageSize"), rows.size());
        int from = Math.min(rows.size(), (pageNo - 1) * pageSize);
        List<String> names = new ArrayList<>();
        DynamicObjectType rowType = rows.getDynamicObjectType();
        if (rowType != null) {
            rowType.getProperties().forEach(p -> names.add(p.getName()));
        }
        List<Map<String, Object>> page = PropertyHandleUtil.toMapListRoot2RefBill((String) param.get("formId"), (String) param.get("entry"),
                rows.subList(from, Math.min(rows.size(), from + pageSize)).toArray(new DynamicObject[0]), new LinkedHashSet<>(names));
        return Maps.of("rows", page, "pageNo", pageNo, "pageSize", pageSize, "total", rows.size());
    }

    private static int number(Object value, int blank) {
        return value == null || value.toString().trim().isEmpty() ? blank : Integer.parseInt(value.toString().trim());
    }

    /** The distinct values of the field among the form's records that pass the filter rows of each list given. */
    @SuppressWarnings("unchecked")
    private static List<Object> values(String formNumber, String field, Object... filterRowLists) {
        NoCodeFilterService filterService = (NoCodeFilterService) ServiceFactory.getService("NoCodeFilterService");
        List<QFilter> filters = new ArrayList<>();
        for (Object filterRows : filterRowLists) {
            if (filterRows instanceof List) {
                filters.addAll(Arrays.asList(filterService.getQFilters(formNumber, (List<Map<String, Object>>) filterRows)));
            }
        }
        DynamicObject[] records = BusinessDataServiceHelper.load(formNumber, field, filters.toArray(new QFilter[0]));
        return PropertyHandleUtil.toMapListRoot2RefBill(formNumber, "$", records, Collections.singleton(field)).stream()
                .map(row -> row.get(field)).filter(Objects::nonNull).distinct().collect(Collectors.toList());
    }
}
