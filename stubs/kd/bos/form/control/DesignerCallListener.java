// Stand-in for the platform's designer call listener.
package kd.bos.form.control;

public interface DesignerCallListener {
}
