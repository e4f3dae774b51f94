// Stand-in for the no-code core's REST query parameters: the request, form, app, paging, order, share id and result kind.
package kd.bos.nocode.restapi.api.params;

import kd.bos.nocode.restapi.api.model.RestApiRequest;

public class RestApiQueryParam {
    private final RestApiRequest<?> request;
    private String formId;
    private String appNumber;
    private int pageSize;
    private int pageNo;
    private String orderBy;
    private String shareId;
    private boolean dyObjResult;

    public RestApiQueryParam(RestApiRequest<?> request) {
        this.request = request;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public void setAppNumber(String appNumber) {
        this.appNumber = appNumber;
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

    /** Whether the result rows are data objects rather than maps; maps unless the host asks otherwise. */
    public boolean isDyObjResult() {
        return dyObjResult;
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
