// Stand-in for the no-code core's show parameter of a no-code bill page (registered under "nocodebill").
package kd.bos.nocode;

import kd.bos.form.FormShowParameter;

public class NoCodeBillShowParameter extends FormShowParameter {
}
