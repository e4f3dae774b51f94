/*
 * Date field metadata that adds nothing to NoCodeFieldAp except its own serialization id.
 */
package kd.bos.nocode.ext.metadata.form.control;

public class NoCodeDateFieldAp extends NoCodeFieldAp {

    private static final long serialVersionUID = 434982595661561103L;
}
