// Stand-in for the platform's designer select item: seq, caption, value and image key.
package kd.bos.metadata.entity.commonfield;

import kd.bos.dataentity.entity.LocaleString;

public class ComboItem {
    private final int seq;
    private final LocaleString caption;
    private final String value;
    private final String imageKey;

    public ComboItem(int seq, LocaleString caption, String value, String imageKey) {
        this.seq = seq;
        this.caption = caption;
        this.value = value;
        this.imageKey = imageKey;
    }

    public LocaleString getCaption() {
        return caption;
    }

    public String getValue() {
        return value;
    }

    public String getImageKey() {
        return imageKey;
    }
}
