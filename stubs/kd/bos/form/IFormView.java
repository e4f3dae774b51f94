// Stand-in for the platform's runtime form view.
package kd.bos.form;

public interface IFormView {
    <T> T getService(Class<T> type);

    void showErrorNotification(String message);
}
