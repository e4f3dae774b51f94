// Stand-in for the platform's event of a closed child form.
package kd.bos.form.events;

public class ClosedCallBackEvent {
}
