// Stand-in for the platform's form designer.
package kd.bos.form.control;

public class FormDesigner extends Control {
}
