// Stand-in for the platform's form ap.
package kd.bos.metadata.form;

public class FormAp extends ContainerAp<kd.bos.form.container.Container> {
}
