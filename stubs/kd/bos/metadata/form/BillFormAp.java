// Stand-in for the platform's designer layout of a bill form.
package kd.bos.metadata.form;

public class BillFormAp extends FormAp {
}
