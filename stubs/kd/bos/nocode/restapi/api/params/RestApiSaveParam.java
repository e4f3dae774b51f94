// Stand-in for the no-code core's REST save parameters: the form, URL and data rows (one store serves every app and version here).
package kd.bos.nocode.restapi.api.params;

import java.util.List;
import java.util.Map;

import kd.bos.nocode.restapi.api.model.RestApiRequest;
import kd.bos.nocode.restapi.common.constant.ApiVersion;

public class RestApiSaveParam {
    private String formId;
    private String url;
    private List<Map<String, Object>> dataList;

    public RestApiSaveParam(RestApiRequest<?> request) {
    }

    /** One store serves every app here, so the app changes nothing. */
    public void setAppNumber(String appNumber) {
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    /** One version of the services here, so the version changes nothing. */
    public void setApiVersion(ApiVersion apiVersion) {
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
