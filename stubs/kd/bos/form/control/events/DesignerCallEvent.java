// Stand-in for the platform's designer call event.
package kd.bos.form.control.events;

public class DesignerCallEvent {
}
