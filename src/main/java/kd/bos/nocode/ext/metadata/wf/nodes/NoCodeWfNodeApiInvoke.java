/*
 * Metadata of an API-call node, extending the automatic micro-service node with how to make the
 * call: a call mode, an authentication mode, an HTTP request method and a request body. The mode
 * strings and method are simple properties. The body is a complex property, so its own fields are
 * persisted nested under requestBody.
 */
package kd.bos.nocode.ext.metadata.wf.nodes;

import kd.bos.dataentity.entity.ComplexPropertyAttribute;
import kd.bos.dataentity.entity.DataEntityTypeAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.nocode.ext.metadata.wf.info.ApiRequestMethod;
import kd.bos.nocode.ext.metadata.wf.info.RequestBody;
import kd.bos.nocode.ext.metadata.wf.nodes.automicro.NoCodeWfNodeAutoMicroSrv;

/**
 * API调用节点. apiMode "auth" calls the API with authorisation, authMode naming its kind ("oauth2"
 * or "basicAuth").
 */
@DataEntityTypeAttribute(name = "ApiInvokeAutoTask")
public class NoCodeWfNodeApiInvoke extends NoCodeWfNodeAutoMicroSrv {
    private static final long serialVersionUID = 5302474620915520871L;
    // 调用方式
    private String apiMode = null;
    // 认证方式
    private String authMode = null;
    // 请求方式
    private ApiRequestMethod requestMethod = ApiRequestMethod.GET;
    // 请求体
    private RequestBody requestBody = new RequestBody();

    @SimplePropertyAttribute(name = "apiMode")
    public String getApiMode() {
        return apiMode;
    }

    public void setApiMode(String apiMode) {
        this.apiMode = apiMode;
    }

    @SimplePropertyAttribute(name = "authMode")
    public String getAuthMode() {
        return authMode;
    }

    public void setAuthMode(String authMode) {
        this.authMode = authMode;
    }

    @SimplePropertyAttribute(name = "requestMethod")
    public ApiRequestMethod getRequestMethod() {
        return requestMethod;
    }

    public void setRequestMethod(ApiRequestMethod requestMethod) {
        this.requestMethod = requestMethod;
    }

    @ComplexPropertyAttribute(name = "requestBody")
    public RequestBody getRequestBody() {
        return requestBody;
    }

    public void setRequestBody(RequestBody requestBody) {
        this.requestBody = requestBody;
    }
}
