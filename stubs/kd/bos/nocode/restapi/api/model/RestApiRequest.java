// Stand-in for the no-code core's REST request: made from the whole request; the stand-in's services read its API URL, query string and filter.
package kd.bos.nocode.restapi.api.model;

import java.util.Map;

import kd.bos.nocode.restapi.common.constant.ApiVersion;
import kd.bos.nocode.restapi.common.constant.HttpMethod;
import kd.bos.nocode.restapi.common.constant.OperationType;

public class RestApiRequest<T> {
    private final String apiUrl;
    private final Map<String, String> queryString;
    private final String filter;

    public RestApiRequest(String fullUrl, String apiUrl, Map<String, String> queryString, OperationType operationType,
            HttpMethod httpMethod, ApiVersion apiVersion, String appId, String formId, T reqData,
            Map<String, String> headers, String filter) {
        this.apiUrl = apiUrl;
        this.queryString = queryString;
        this.filter = filter;
    }

    public String getApiUrl() {
        return apiUrl;
    }

    public Map<String, String> getQueryString() {
        return queryString;
    }

    public String getFilter() {
        return filter;
    }
}
