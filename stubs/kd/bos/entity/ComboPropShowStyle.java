// Stand-in for the platform's way a combo value is shown; Img shows the item's image key instead of its name.
package kd.bos.entity;

public enum ComboPropShowStyle {
    Img(1);

    private final int value;

    ComboPropShowStyle(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
