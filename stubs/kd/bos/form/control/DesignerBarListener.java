// Stand-in for the platform's listener of the form designer's bar: type changes, clicks and the check before a click.
package kd.bos.form.control;

import kd.bos.form.control.events.DesignerBarEvent;

public interface DesignerBarListener {
    void designerTypeChange(DesignerBarEvent e);

    void designerBarClick(DesignerBarEvent e);

    void beforeDesignerBarClick(DesignerBarEvent e);
}
