/*
 * Container layout metadata whose createControl takes the map built by ContainerAp and sets its
 * "type" entry to "bizBtnFlexPanel". A hiddenControl flag, true by default, is exposed as a simple
 * property named "_Root_".
 */
package kd.bos.nocode.ext.metadata.form.container;

import java.util.Map;

import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.form.container.Container;
import kd.bos.metadata.form.ContainerAp;

public class BizBtnFlexPanelAp extends ContainerAp<Container> {
    boolean hiddenControl = true;


    @SimplePropertyAttribute(name = "_Root_")
    public boolean isHiddenControl() {
        return hiddenControl;
    }
    public void setHiddenControl(boolean hiddenControl) {
        this.hiddenControl = hiddenControl;
    }


    @Override
    public Map<String, Object> createControl() {
        Map<String, Object> control = super.createControl();
        control.put("type", "bizBtnFlexPanel");
        return control;
    }

}
