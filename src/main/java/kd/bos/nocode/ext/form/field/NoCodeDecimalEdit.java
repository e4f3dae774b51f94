/*
 * Decimal editor whose read permission comes from the shared no-code permission check.
 */
package kd.bos.nocode.ext.form.field;

import kd.bos.form.field.DecimalEdit;

public class NoCodeDecimalEdit extends DecimalEdit implements NoCodeReadableEdit {

	protected boolean canRead() {
		return canRead(this.view, this.key);
	}
}
