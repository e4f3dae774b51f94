// Stand-in for the platform's tab page ap.
package kd.bos.metadata.form.container;

public class TabPageAp extends kd.bos.metadata.form.ContainerAp<kd.bos.form.container.Container> {
}
