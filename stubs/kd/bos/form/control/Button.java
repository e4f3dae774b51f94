// Stand-in for the platform's button control; a plain button has no action of its own on click.
package kd.bos.form.control;

public class Button extends Control {
    public void click() {
    }
}
