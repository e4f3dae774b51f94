// Stand-in for the no-code core's REST query service: a page of a form's stored records; the common form answers users and list configurations.
package kd.bos.nocode.restapi.api;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicCollectionProperty;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.nocode.restapi.RestApiWrap;
import kd.bos.nocode.restapi.api.model.RestApiRequest;
import kd.bos.nocode.restapi.api.params.RestApiQueryParam;
import kd.bos.nocode.restapi.api.result.RestApiQueryResult;
import kd.bos.nocode.restapi.api.result.RestApiServiceData;
import kd.bos.nocode.restapi.api.sys.SysServiceFormId;
import kd.bos.nocode.restapi.common.exception.RestApiException;
import kd.bos.nocode.restapi.handle.PropertyHandleUtil;
import kd.bos.nocode.restapi.service.util.FuzzySearchUtils;
import kd.bos.nocode.utils.NoCodePermHelper;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;

/** Reached by its simple name through DispatchApiServiceHelper. */
public class QueryRestApiService {

    /** The page of the form's records the request asks for; of the common form, its users (url ".../common/user") or a list configuration. */
    public RestApiServiceData<Object> query(RestApiQueryParam param) {
        RestApiRequest<?> request = param.getRequest();
        Map<String, String> queryString = request.getQueryString();
        if (!SysServiceFormId.COMMON.getName().equals(param.getFormId())) {
            boolean shared = NoCodePermHelper.isShare(null, null, param.getShareId());
            return new RestApiServiceData<>(page(param.getFormId(), request.getFilter(), queryString.get("search"), shared,
                    param.getOrder_by(), param.getPage_no(), param.getPage_size()));
        }
        if (request.getApiUrl().contains("/list_config/")) {
            String formId = queryString.containsKey("formId") ? queryString.get("formId") : queryString.get("formid");
            return new RestApiServiceData<>(new RestApiWrap().listConfig(formId, new HashMap<>(queryString)));
        }
        if (request.getApiUrl().endsWith("common/user")) {
            return new RestApiServiceData<>(page("bos_user", request.getFilter(), null, true, null, 1, 0));
        }
        throw new RestApiException("no common service at " + request.getApiUrl());
    }

    /**
     * Page pageNo (from 1) of pageSize rows (0: all) of the form's records that pass the filter text, hold the search text
     * in a field and, unless shared, pass the user's data filters, in the order given; a row maps each field to its value.
     */
    public static RestApiQueryResult page(String formId, String filter, String search, boolean shared, String orderBy,
            int pageNo, int pageSize) {
        MainEntityType type = EntityMetadataCache.getDataEntityType(formId);
        List<IDataEntityProperty> fields = type.getProperties().stream()
                .filter(p -> !(p instanceof DynamicCollectionProperty)).collect(Collectors.toList());
        List<QFilter> filters = new ArrayList<>();
        if (filter != null && !filter.trim().isEmpty()) {
            filters.add(QFilter.parse(filter));
        }
        if (search != null && !search.trim().isEmpty()) {
            filters.add(FuzzySearchUtils.getSearchQFilter(type.getName(), fields, search.trim()));
        }
        if (!shared) {
            filters.addAll(NoCodePermHelper.getDataPermFilters(type.getName()));
        }
        DynamicObject[] all = BusinessDataServiceHelper.load(type.getName(), null, filters.toArray(new QFilter[0]), orderBy, -1);
        int from = pageSize > 0 ? Math.min(all.length, (Math.max(pageNo, 1) - 1) * pageSize) : 0;
        int to = pageSize > 0 ? Math.min(all.length, from + pageSize) : all.length;
        Set<String> names = fields.stream().map(IDataEntityProperty::getName).collect(Collectors.toCollection(LinkedHashSet::new));
        RestApiQueryResult result = new RestApiQueryResult();
        result.setRows(PropertyHandleUtil.toMapListRoot2RefBill(type.getName(), "$", Arrays.copyOfRange(all, from, to), names));
        result.setPageNo(pageNo);
        result.setPageSize(pageSize);
        result.setTotal(all.length);
        return result;
    }
}
