// Stand-in for the platform's layout style: its runtime form is a map, the margin under "m" with the set sides t/r/b/l.
package kd.bos.metadata.form;

import java.util.LinkedHashMap;
import java.util.Map;

public class Style {
    private Margin margin;

    public void setMargin(Margin margin) {
        this.margin = margin;
    }

    /** The runtime style map. */
    public Map<String, Object> getStyle() {
        Map<String, Object> style = new LinkedHashMap<>();
        if (margin != null) {
            Map<String, Object> m = new LinkedHashMap<>();
            putIfSet(m, "t", margin.getTop());
            putIfSet(m, "r", margin.getRight());
            putIfSet(m, "b", margin.getBottom());
            putIfSet(m, "l", margin.getLeft());
            style.put("m", m);
        }
        return style;
    }

    private static void putIfSet(Map<String, Object> map, String key, String value) {
        if (value != null) {
            map.put(key, value);
        }
    }
}
