// Stand-in for the no-code core's REST save parameters: the request, app, form, version, URL and data rows.
package kd.bos.nocode.restapi.api.params;

import java.util.List;
import java.util.Map;

import kd.bos.nocode.restapi.api.model.RestApiRequest;
import kd.bos.nocode.restapi.common.constant.ApiVersion;

public class RestApiSaveParam {
    private final RestApiRequest<?> request;
    private String appNumber;
    private String formId;
    private ApiVersion apiVersion;
    private String url;
    private List<Map<String, Object>> dataList;

    public RestApiSaveParam(RestApiRequest<?> request) {
        this.request = request;
    }

    public void setAppNumber(String appNumber) {
        this.appNumber = appNumber;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public void setApiVersion(ApiVersion apiVersion) {
        this.apiVersion = apiVersion;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDataList(List<Map<String, Object>> dataList) {
        this.dataList = dataList;
    }

    public String getFormId() {
        return formId;
    }

    public String getUrl() {
        return url;
    }

    public List<Map<String, Object>> getDataList() {
        return dataList;
    }
}
