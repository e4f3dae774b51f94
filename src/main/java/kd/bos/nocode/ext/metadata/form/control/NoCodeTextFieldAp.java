/*
 * Text field layout that adds nothing to the inherited no-code field behaviour.
 */
package kd.bos.nocode.ext.metadata.form.control;

public class NoCodeTextFieldAp  extends NoCodeFieldAp {

	private static final long serialVersionUID = 167027329979418371L;

}
