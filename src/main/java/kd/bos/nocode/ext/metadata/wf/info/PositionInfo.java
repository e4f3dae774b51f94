/*
 * Position of a node in the designer as integer x and y coordinates. Both default to 0 and are
 * persisted as simple properties; no range is checked, so negative values are stored as given.
 */
package kd.bos.nocode.ext.metadata.wf.info;

import java.io.Serializable;

import kd.bos.dataentity.entity.SimplePropertyAttribute;

/**
 * @ClassName PositionInfo
 * @Description 节点在设计器中的位置
 */
public class PositionInfo implements Serializable {

    private static final long serialVersionUID = 7795231876412309465L;

    private int x = 0;
    private int y = 0;

    @SimplePropertyAttribute(name = "x")
    public int getX() {
        return this.x;
    }

    public void setX(int x) {
        this.x = x;
    }

    @SimplePropertyAttribute(name = "y")
    public int getY() {
        return this.y;
    }

    public void setY(int y) {
        this.y = y;
    }
}
