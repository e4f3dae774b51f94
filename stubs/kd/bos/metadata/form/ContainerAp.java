// Stand-in for the platform's container ap.
package kd.bos.metadata.form;

public class ContainerAp<T extends kd.bos.form.container.Container> extends ControlAp<T> {
}
