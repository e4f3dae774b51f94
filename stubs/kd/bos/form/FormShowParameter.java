// Stand-in for the platform's form show parameter.
package kd.bos.form;

public class FormShowParameter {
}
