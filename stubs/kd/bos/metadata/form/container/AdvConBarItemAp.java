// Stand-in for the platform's adv con bar item ap.
package kd.bos.metadata.form.container;

public class AdvConBarItemAp extends kd.bos.metadata.form.ContainerAp<kd.bos.form.container.Container> {
}
