// Stand-in for the platform's designer layout element of a control: its index, visibility, width, alignment, link, lock, font size, colours and tips, its client map and runtime control.
package kd.bos.metadata.form;

import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.entity.Tips;
import kd.bos.form.control.Control;
import kd.bos.metadata.AbstractElement;

public abstract class ControlAp<T extends Control> extends AbstractElement {
    /** The form metadata that holds this element; set when the element is added to it. */
    protected FormMetadata formMetadata;
    private int index;
    private boolean invisible;
    private String lock;
    private int fontSize = 12;
    private String backColor;
    private LocaleString width;
    private String textAlign = "default";
    private boolean hyperlink;
    private String foreColor;
    private Tips ctlTips;

    /** The position among the siblings. */
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isInvisible() {
        return invisible;
    }

    public void setInvisible(boolean invisible) {
        this.invisible = invisible;
    }

    /** The width, null for the client's default. */
    public LocaleString getWidth() {
        return width;
    }

    public void setWidth(LocaleString width) {
        this.width = width;
    }

    public String getTextAlign() {
        return textAlign;
    }

    public void setTextAlign(String textAlign) {
        this.textAlign = textAlign;
    }

    /** Whether the control is shown as a link. */
    public boolean isHyperlink() {
        return hyperlink;
    }

    public void setHyperlink(boolean hyperlink) {
        this.hyperlink = hyperlink;
    }

    /** The statuses in which the control is locked, as a comma list of "new", "edit" and "view". */
    public String getLock() {
        return lock;
    }

    public void setLock(String lock) {
        this.lock = lock;
    }

    /** The lock statuses as bits: new 1, edit 2, view 4. */
    public int getLockValue(String lock) {
        int value = 0;
        if (lock != null) {
            for (String status : lock.split(",")) {
                switch (status.trim().toLowerCase()) {
                    case "new":
                        value |= 1;
                        break;
                    case "edit":
                        value |= 2;
                        break;
                    case "view":
                        value |= 4;
                        break;
                    default:
                        break;
                }
            }
        }
        return value;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public String getForeColor() {
        return foreColor;
    }

    public void setForeColor(String foreColor) {
        this.foreColor = foreColor;
    }

    public String getBackColor() {
        return backColor;
    }

    public void setBackColor(String backColor) {
        this.backColor = backColor;
    }

    public Tips getCtlTips() {
        return ctlTips;
    }

    public void setCtlTips(Tips ctlTips) {
        this.ctlTips = ctlTips;
    }

    /** The element's client keys, in a mutable map. */
    public Map<String, Object> createControl() {
        Map<String, Object> control = new LinkedHashMap<>();
        control.put("id", getId());
        control.put("key", getKey());
        return control;
    }

    protected abstract T createRuntimeControl();

    /** The runtime control as the host builds it: created by the element and given its key. */
    public T buildRuntimeControl() {
        T control = createRuntimeControl();
        control.setKey(getKey());
        return control;
    }
}
