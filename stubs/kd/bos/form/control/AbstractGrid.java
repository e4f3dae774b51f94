// Stand-in for the platform's abstract grid.
package kd.bos.form.control;

public class AbstractGrid extends kd.bos.form.container.Container {
}
