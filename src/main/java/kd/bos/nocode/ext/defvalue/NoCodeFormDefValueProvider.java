/*
 * Extends the platform's FormDefValueProvider for a form view and adds no behaviour beyond passing
 * the view to the parent.
 */
package kd.bos.nocode.ext.defvalue;

import kd.bos.form.IFormView;
import kd.bos.mvc.form.FormDefValueProvider;

public class NoCodeFormDefValueProvider extends FormDefValueProvider {

	public NoCodeFormDefValueProvider(IFormView view) {
		super(view);
	}

}
