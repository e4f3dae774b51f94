// Stand-in for the platform's designer bar listener.
package kd.bos.form.control;

public interface DesignerBarListener {
}
