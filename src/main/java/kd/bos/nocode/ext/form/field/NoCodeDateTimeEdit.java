/*
 * Date-time editor whose read permission comes from the shared no-code permission check.
 */
package kd.bos.nocode.ext.form.field;

import kd.bos.form.field.DateTimeEdit;

public class NoCodeDateTimeEdit extends DateTimeEdit implements NoCodeReadableEdit{

	protected boolean canRead() {
		return canRead(this.view, this.key);
	}
}
