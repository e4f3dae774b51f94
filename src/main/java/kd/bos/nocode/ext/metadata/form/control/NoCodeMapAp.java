/*
 * Adds a coordinate string to the map control metadata; it stays null until set and is annotated
 * as a property without an explicit name.
 */
package kd.bos.nocode.ext.metadata.form.control;

import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.ext.metadata.form.control.MapControlAp;

public class NoCodeMapAp extends MapControlAp {

    private static final long serialVersionUID = -7716830995947769090L;

    private String coordinate = null;

    @SimplePropertyAttribute
    public String getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }
}
