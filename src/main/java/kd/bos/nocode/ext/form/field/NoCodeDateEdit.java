/*
 * Date editor whose read permission comes from the shared no-code permission check.
 */
package kd.bos.nocode.ext.form.field;

import kd.bos.form.field.DateEdit;

public class NoCodeDateEdit extends DateEdit implements NoCodeReadableEdit {

	protected boolean canRead() {
		return canRead(this.view, this.key);
	}
}
