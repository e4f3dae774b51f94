// Stand-in for the platform's runtime control: a key bound to a view, the view's client proxy and model, and custom properties from its layout.
package kd.bos.form.control;

import java.util.HashMap;
import java.util.Map;

import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.BindingContext;
import kd.bos.form.IClientViewProxy;
import kd.bos.form.IFormView;

public class Control {
    protected String key;
    protected IFormView view;
    protected IClientViewProxy clientViewProxy;
    private final Map<String, Object> customProperties = new HashMap<>();

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /** The client knows a runtime control by its key. */
    public String getId() {
        return key;
    }

    public IFormView getView() {
        return view;
    }

    public void setView(IFormView view) {
        this.view = view;
        this.clientViewProxy = view == null ? null : view.getService(IClientViewProxy.class);
    }

    public IDataModel getModel() {
        return view == null ? null : view.getModel();
    }

    public Map<String, Object> getCustomProperties() {
        return customProperties;
    }

    /** A plain control holds no data, so it sends nothing. */
    public void bindData(BindingContext bindingContext) {
    }
}
