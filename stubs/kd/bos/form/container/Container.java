// Stand-in for the platform's container.
package kd.bos.form.container;

public class Container extends kd.bos.form.control.Control {
}
