// Stand-in for the no-code core's REST query parameters: the request, form, paging, order and share id; rows come back as maps.
package kd.bos.nocode.restapi.api.params;

import kd.bos.nocode.restapi.api.model.RestApiRequest;

public class RestApiQueryParam {
    private final RestApiRequest<?> request;
    private String formId;
    private int pageSize;
    private int pageNo;
    private String orderBy;
    private String shareId;

    public RestApiQueryParam(RestApiRequest<?> request) {
        this.request = request;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    /** One store serves every app here, so the app changes nothing. */
    public void setAppNumber(String appNumber) {
    }

    public void setPage_size(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPage_no(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setOrder_by(String orderBy) {
        this.orderBy = orderBy;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    /** Whether the result rows are data objects: the stand-in's query service always gives maps. */
    public boolean isDyObjResult() {
        return false;
    }

    public RestApiRequest<?> getRequest() {
        return request;
    }

    public String getFormId() {
        return formId;
    }

    public int getPage_size() {
        return pageSize;
    }

    public int getPage_no() {
        return pageNo;
    }

    public String getOrder_by() {
        return orderBy;
    }

    public String getShareId() {
        return shareId;
    }
}
