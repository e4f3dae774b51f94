// Stand-in for the platform's default value provider of a runtime form, made on the form's view; put on a model, it lets the no-code calculator fill the defaults.
package kd.bos.mvc.form;

import kd.bos.entity.datamodel.IDefValueProvider;
import kd.bos.form.IFormView;

public class FormDefValueProvider implements IDefValueProvider {
    public FormDefValueProvider(IFormView view) {
    }
}
