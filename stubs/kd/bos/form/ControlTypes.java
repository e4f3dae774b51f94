// Stand-in for the platform's control types.
package kd.bos.form;

public class ControlTypes {
}
