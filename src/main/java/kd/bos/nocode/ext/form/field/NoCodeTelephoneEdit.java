/*
 * Telephone editor that masks its bound value according to the field's masking setting and checks
 * read permission through the shared no-code check.
 */
package kd.bos.nocode.ext.form.field;

import kd.bos.form.BindingContext;
import kd.bos.form.field.TelephoneEdit;

public class NoCodeTelephoneEdit extends TelephoneEdit implements NoCodeEdit,NoCodeReadableEdit{

	@Override
	public Object getBindingValue(BindingContext bctx) {
		Object v = super.getBindingValue(bctx);
		// Masking runs on the value the parent binding returns.
		return getDesensitizeValue(v, this.prop);
	}

	protected boolean canRead() {
		return canRead(this.view, this.key);
	}
	
}
