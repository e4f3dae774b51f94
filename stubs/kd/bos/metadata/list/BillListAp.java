// Stand-in for the platform's bill list ap.
package kd.bos.metadata.list;

public class BillListAp extends kd.bos.metadata.form.ControlAp<kd.bos.form.control.Control> {
}
