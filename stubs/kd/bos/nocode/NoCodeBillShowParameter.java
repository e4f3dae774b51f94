// Stand-in for the platform's no code bill show parameter.
package kd.bos.nocode;

public class NoCodeBillShowParameter extends kd.bos.form.FormShowParameter {
}
