// Stand-in for the platform's listener of calls the form designer makes to the server.
package kd.bos.form.control;

import kd.bos.form.control.events.DesignerCallEvent;

public interface DesignerCallListener {
    void doCall(DesignerCallEvent e);
}
