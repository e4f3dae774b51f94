// Stand-in for the platform's designer bar event.
package kd.bos.form.control.events;

public class DesignerBarEvent {
}
