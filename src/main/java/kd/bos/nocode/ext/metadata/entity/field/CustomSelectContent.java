/*
 * Holds the settings for a choice-style field's options: a background-color switch, the list of
 * SelectItem options and an empty flag. Each is exposed as a bean property that the metadata
 * serializer picks up through its attribute annotations.
 */
package kd.bos.nocode.ext.metadata.entity.field;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.CollectionPropertyAttribute;
import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;

/**
 * 多种选择内容
 */
public class CustomSelectContent implements Serializable {

    private static final long serialVersionUID = 5644057725508967689L;
    private static final int INITIALCAPACITY_10 = 10;

    /**
     * 背景色开关
     */
    private boolean bgcSwitch = true;

    /**
     * 选项集合
     */
    private List<SelectItem> ops = new ArrayList<>(INITIALCAPACITY_10);

    /**
     * 是否为空
     */
    private boolean empty = false;

    /**
     * The field starts as true, so an instance built in code agrees with the declared default of
     * true.
     */
    @SimplePropertyAttribute(name = "bgcSwitch")
    @DefaultValueAttribute("true")
    public boolean isBgcSwitch() {
        return bgcSwitch;
    }

    public void setBgcSwitch(boolean bgcSwitch) {
        this.bgcSwitch = bgcSwitch;
    }

    @CollectionPropertyAttribute(collectionItemPropertyType = SelectItem.class, name = "ops")
    public List<SelectItem> getOps() {
        return this.ops;
    }

    /**
     * Stores the given list itself, so later changes by the caller show through getOps, and
     * passing null makes getOps return null.
     */
    public void setOps(List<SelectItem> ops) {
        this.ops = ops;
    }

    @SimplePropertyAttribute(name = "empty")
    public boolean isEmpty() {
        return this.empty;
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
    }
}
