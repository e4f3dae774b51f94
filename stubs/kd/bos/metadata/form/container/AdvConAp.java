// Stand-in for the platform's adv con ap.
package kd.bos.metadata.form.container;

public class AdvConAp extends kd.bos.metadata.form.ContainerAp<kd.bos.form.container.Container> {
}
