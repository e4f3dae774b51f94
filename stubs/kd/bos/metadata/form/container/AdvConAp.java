// Stand-in for the platform's designer layout of an advanced container: a container layout, the base of the no-code one.
package kd.bos.metadata.form.container;

public class AdvConAp extends kd.bos.metadata.form.ContainerAp<kd.bos.form.container.Container> {
}
