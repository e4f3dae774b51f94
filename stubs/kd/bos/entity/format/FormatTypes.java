// Stand-in for the platform's kinds of value formats; a date-time property's region type is one of these codes.
package kd.bos.entity.format;

public enum FormatTypes {
    Date(1),
    Time(2);

    private final int value;

    FormatTypes(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
