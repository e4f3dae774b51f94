// Stand-in for the platform's runtime form view: one data model, a page cache, its controls by key and its services; what it shows the user is recorded on its client proxy.
package kd.bos.mvc.form;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.entity.rule.RuleContainer;
import kd.bos.form.FormMetadataCache;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IClientViewProxy;
import kd.bos.form.IFormView;
import kd.bos.form.IPageCache;
import kd.bos.form.control.Control;
import kd.bos.form.operate.FormOperate;
import kd.bos.mvc.SessionManager;

public class FormView implements IFormView {
    private final String pageId = UUID.randomUUID().toString().replace("-", "");
    private final ClientViewProxy clientViewProxy = new ClientViewProxy();
    private final FormRuleContainer ruleContainer = new FormRuleContainer();
    private final PageCache pageCache = new PageCache();
    private final FormShowParameter formShowParameter = new FormShowParameter();
    private final Map<String, Control> controls = new HashMap<>();
    private final IDataModel model;

    /** A view without a data model. */
    public FormView() {
        this(null);
    }

    public FormView(IDataModel model) {
        this.model = model;
        SessionManager.getCurrent().addView(this);
    }

    @Override
    public <T> T getService(Class<T> type) {
        if (type == IClientViewProxy.class) {
            return type.cast(clientViewProxy);
        }
        if (type == IDataModel.class) {
            return type.cast(model);
        }
        if (type == RuleContainer.class) {
            return type.cast(ruleContainer);
        }
        if (type == IPageCache.class) {
            return type.cast(pageCache);
        }
        return null;
    }

    public ClientViewProxy getClientViewProxy() {
        return clientViewProxy;
    }

    @Override
    public IDataModel getModel() {
        return model;
    }

    @Override
    public FormShowParameter getFormShowParameter() {
        return formShowParameter;
    }

    @Override
    public String getPageId() {
        return pageId;
    }

    /** The open view whose page id the show parameter names as parent. */
    @Override
    public IFormView getParentView() {
        return SessionManager.getCurrent().getView(formShowParameter.getParentPageId());
    }

    @Override
    public IPageCache getPageCache() {
        return pageCache;
    }

    /** Adds a control to the view and binds it to the view. */
    public void addControl(Control control) {
        controls.put(control.getKey().toLowerCase(), control);
        control.setView(this);
    }

    @Override
    public Control getControl(String key) {
        return key == null ? null : controls.get(key.toLowerCase());
    }

    /** The form's entity: the no-code form and its entity share one number. */
    @Override
    public String getEntityId() {
        return formShowParameter.getFormId();
    }

    /** Runs the operation that the form's metadata declares under the key. */
    @Override
    public OperationResult invokeOperation(String operationKey) {
        FormOperate operate = (FormOperate) FormMetadataCache.getFormOperation(getEntityId(), operationKey);
        operate.setView(this);
        return operate.invokeOperation();
    }

    @Override
    public void setReturnData(Object returnData) {
        clientViewProxy.record("setReturnData", returnData);
    }

    @Override
    public void showForm(FormShowParameter parameter) {
        clientViewProxy.record("showForm", parameter);
    }

    @Override
    public void showErrorNotification(String message) {
        clientViewProxy.record("showErrorNotification", message);
    }

    @Override
    public void showSuccessNotification(String message) {
        clientViewProxy.record("showSuccessNotification", message);
    }

    @Override
    public void showTipNotification(String message) {
        clientViewProxy.record("showTipNotification", message);
    }

    private static final class PageCache implements IPageCache {
        private final Map<String, String> values = new HashMap<>();

        @Override
        public String get(String key) {
            return values.get(key);
        }

        @Override
        public void put(String key, String value) {
            values.put(key, value);
        }

        @Override
        public void remove(String key) {
            values.remove(key);
        }
    }
}
