// Stand-in for the platform's operation column.
package kd.bos.form.control;

public class OperationColumn extends Control {
}
