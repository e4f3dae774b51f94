/*
 * Count-down control metadata that inherits everything from CountDownAp and adds only a
 * serialization id.
 */
package kd.bos.nocode.ext.metadata.form.control;

import kd.bos.ext.metadata.form.control.CountDownAp;

public class NoCodeCountDownAp extends CountDownAp{

	private static final long serialVersionUID = 7457556397524724094L;
}
