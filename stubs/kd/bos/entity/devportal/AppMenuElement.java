// Stand-in for the platform's menu entry of an app: the form it opens.
package kd.bos.entity.devportal;

public class AppMenuElement {
    private String formId;

    public String getFormId() {
        return formId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }
}
