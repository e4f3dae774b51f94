// Stand-in for the no-code core's REST request: URL, query string, operation, method, version, app, form, body, headers and filter.
package kd.bos.nocode.restapi.api.model;

import java.util.Map;

import kd.bos.nocode.restapi.common.constant.ApiVersion;
import kd.bos.nocode.restapi.common.constant.HttpMethod;
import kd.bos.nocode.restapi.common.constant.OperationType;

public class RestApiRequest<T> {
    private final String fullUrl;
    private final String apiUrl;
    private final Map<String, String> queryString;
    private final OperationType operationType;
    private final HttpMethod httpMethod;
    private final ApiVersion apiVersion;
    private final String appId;
    private final String formId;
    private final T reqData;
    private final Map<String, String> headers;
    private final String filter;

    public RestApiRequest(String fullUrl, String apiUrl, Map<String, String> queryString, OperationType operationType,
            HttpMethod httpMethod, ApiVersion apiVersion, String appId, String formId, T reqData,
            Map<String, String> headers, String filter) {
        this.fullUrl = fullUrl;
        this.apiUrl = apiUrl;
        this.queryString = queryString;
        this.operationType = operationType;
        this.httpMethod = httpMethod;
        this.apiVersion = apiVersion;
        this.appId = appId;
        this.formId = formId;
        this.reqData = reqData;
        this.headers = headers;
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
