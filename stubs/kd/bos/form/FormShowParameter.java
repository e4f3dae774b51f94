// Stand-in for the platform's parameter of a form to show: form, app, status, parent page, caption, custom params and open style; also the registry of parameter classes by type key.
package kd.bos.form;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.bill.OperationStatus;

public class FormShowParameter {
    private static final Map<String, Class<? extends FormShowParameter>> P_TYPES = new ConcurrentHashMap<>();

    private String formId;
    private String appId;
    private OperationStatus status;
    private String parentPageId;
    private String caption;
    private final Map<String, Object> customParams = new HashMap<>();
    private final OpenStyle openStyle = new OpenStyle();

    public static void putPTypes(String key, Class<? extends FormShowParameter> type) {
        P_TYPES.put(key, type);
    }

    /** The parameter class registered for this type key, or null. */
    public static Class<? extends FormShowParameter> getPType(String key) {
        return P_TYPES.get(key);
    }

    public String getFormId() {
        return formId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public OperationStatus getStatus() {
        return status;
    }

    public void setStatus(OperationStatus status) {
        this.status = status;
    }

    public String getParentPageId() {
        return parentPageId;
    }

    public void setParentPageId(String parentPageId) {
        this.parentPageId = parentPageId;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public Map<String, Object> getCustomParams() {
        return customParams;
    }

    public Object getCustomParam(String key) {
        return customParams.get(key);
    }

    public void setCustomParam(String key, Object value) {
        customParams.put(key, value);
    }

    public OpenStyle getOpenStyle() {
        return openStyle;
    }

    @Override
    public String toString() {
        return "FormShowParameter{formId=" + formId + ", status=" + status + ", caption=" + caption
                + ", showType=" + openStyle.getShowType() + ", customParams=" + customParams + "}";
    }
}
