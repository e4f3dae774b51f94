// Stand-in for the platform's listener of property button clicks.
package kd.bos.form.control.events;

public interface PropertyListener {
    void click(PropertyEvent e);
}
