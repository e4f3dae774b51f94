// Stand-in for the platform's runtime form view: its services, with notifications recorded on its client proxy.
package kd.bos.mvc.form;

import kd.bos.form.IClientViewProxy;
import kd.bos.form.IFormView;

public class FormView implements IFormView {
    private final ClientViewProxy clientViewProxy = new ClientViewProxy();

    @Override
    public <T> T getService(Class<T> type) {
        return type == IClientViewProxy.class ? type.cast(clientViewProxy) : null;
    }

    public ClientViewProxy getClientViewProxy() {
        return clientViewProxy;
    }

    @Override
    public void showErrorNotification(String message) {
        clientViewProxy.record("showErrorNotification", message);
    }
}
