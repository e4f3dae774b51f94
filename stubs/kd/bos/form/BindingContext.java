// Stand-in for the platform's binding context.
package kd.bos.form;

public class BindingContext {
}
