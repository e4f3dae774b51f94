/*
 * Size of a node in the designer as integer width and height. Both are 0 until set and are
 * persisted as simple properties; the setters store any value, including zero or negative, without
 * checks.
 */
package kd.bos.nocode.ext.metadata.wf.info;

import java.io.Serializable;

import kd.bos.dataentity.entity.SimplePropertyAttribute;

/**
 * @ClassName SizeInfo
 * @Description 节点在设计器中的大小
 */
public class SizeInfo implements Serializable {

    private static final long serialVersionUID = -8905417386130250113L;

    private int width = 0;
    private int height = 0;

    @SimplePropertyAttribute(name = "width")
    public int getWidth() {
        return this.width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @SimplePropertyAttribute(name = "height")
    public int getHeight() {
        return this.height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
