// Stand-in for the platform's bill form ap.
package kd.bos.metadata.form;

public class BillFormAp extends FormAp {
}
