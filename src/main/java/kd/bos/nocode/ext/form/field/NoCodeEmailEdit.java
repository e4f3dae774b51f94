/*
 * Email editor that masks its bound value according to the field's masking setting and checks read
 * permission through the shared no-code check.
 */
package kd.bos.nocode.ext.form.field;

import kd.bos.form.BindingContext;
import kd.bos.form.field.EmailEdit;

public class NoCodeEmailEdit extends EmailEdit implements NoCodeEdit,NoCodeReadableEdit{

	@Override
	public Object getBindingValue(BindingContext bctx) {
		// Masking is applied after the parent has resolved the bound value.
		Object v = super.getBindingValue(bctx);
		return getDesensitizeValue(v, this.prop);
	}

	protected boolean canRead() {
		return canRead(this.view, this.key);
	}
	
}
