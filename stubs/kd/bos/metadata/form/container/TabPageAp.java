// Stand-in for the platform's designer layout of a tab page: a container layout, the base of the no-code group container.
package kd.bos.metadata.form.container;

public class TabPageAp extends kd.bos.metadata.form.ContainerAp<kd.bos.form.container.Container> {
}
