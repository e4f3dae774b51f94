// Stand-in for the platform's default value provider of a runtime form: bound to the form's view.
package kd.bos.mvc.form;

import kd.bos.entity.datamodel.IDefValueProvider;
import kd.bos.form.IFormView;

public class FormDefValueProvider implements IDefValueProvider {
    private final IFormView view;

    public FormDefValueProvider(IFormView view) {
        this.view = view;
    }
}
