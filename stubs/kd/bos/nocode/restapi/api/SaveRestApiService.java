// Stand-in for the no-code core's REST save service: the filter configuration turns saved filter rows into the REST filter text.
package kd.bos.nocode.restapi.api;

import java.util.List;
import java.util.Map;

import kd.bos.nocode.restapi.api.params.RestApiSaveParam;
import kd.bos.nocode.restapi.api.result.RestApiQueryResult;
import kd.bos.nocode.restapi.api.result.RestApiServiceData;
import kd.bos.nocode.restapi.common.exception.RestApiException;
import kd.bos.nocode.restapi.common.util.Maps;
import kd.bos.nocode.servicehelper.ServiceFactory;

/** Reached by its simple name through DispatchApiServiceHelper. */
public class SaveRestApiService {

    /** For bos_nocode_filterconfig with getFilter=true: one row {filter} per data item {formid, filterrows}. */
    @SuppressWarnings("unchecked")
    public RestApiServiceData<RestApiQueryResult> save(RestApiSaveParam param) {
        if (!"bos_nocode_filterconfig".equals(param.getFormId()) || !param.getUrl().contains("getFilter=true")) {
            throw new RestApiException("no save service at " + param.getUrl());
        }
        RestApiQueryResult result = new RestApiQueryResult();
        for (Map<String, Object> item : param.getDataList()) {
            String filter = ServiceFactory.getFilterText((String) item.get("formid"), (List<Map<String, Object>>) item.get("filterrows"));
            result.getRows().add(Maps.of("filter", filter));
        }
        return new RestApiServiceData<>(result);
    }
}
