// Stand-in for the platform's entry ap.
package kd.bos.metadata.form.control;

public class EntryAp extends kd.bos.metadata.form.ContainerAp<kd.bos.form.control.AbstractGrid> {
}
