// Stand-in for the platform's form designer control: a control the designer page talks to through the client proxy.
package kd.bos.form.control;

public class FormDesigner extends Control {
}
