/*
 * Serializable view of one combo option, holding its value, localized name and image key. It can
 * be built from either a ValueMapItem or a ComboItem, with bgc filled from the source's image key.
 * The setters allow each field to be overwritten afterwards.
 */
package kd.bos.nocode.ext.constant;

import java.io.Serializable;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.entity.ValueMapItem;
import kd.bos.metadata.entity.commonfield.ComboItem;

public class ValueMapItemVO implements Serializable {
    private static final long serialVersionUID = 2929995086264536450L;
    private String value;
    private LocaleString name;
    private String bgc;

    /**
     * Takes the name straight from getName and stores the image key under bgc.
     */
    public ValueMapItemVO(ValueMapItem valueMapItem) {
        this.value = valueMapItem.getValue();
        this.name = valueMapItem.getName();
        this.bgc = valueMapItem.getImageKey();
    }

    /**
     * The ComboItem's caption becomes the name, so both constructors fill the same three fields.
     */
    public ValueMapItemVO(ComboItem comboItem) {
        this.value = comboItem.getValue();
        this.name = comboItem.getCaption();
        this.bgc = comboItem.getImageKey();
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public LocaleString getName() {
        return name;
    }

    public void setName(LocaleString name) {
        this.name = name;
    }

    public String getBgc() {
        return bgc;
    }

    public void setBgc(String bgc) {
        this.bgc = bgc;
    }

    @Override
    public String toString() {
        return "ValueMapItemVO{" +
                "value='" + value + '\'' +
                ", name=" + name +
                ", bgc='" + bgc + '\'' +
                '}';
    }
}
